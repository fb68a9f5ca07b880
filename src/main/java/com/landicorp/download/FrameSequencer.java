/*
 * Builds outgoing packets from frames and keeps the next frame number in static state shared by
 * every caller. reset prepares that state for a new session. buildFrame stamps the current number
 * on each packet and then advances it.
 */
package com.landicorp.download;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class FrameSequencer {
    private static int windowSize = 0;
    private static int frameNumber = 0;
    private static int ackCount = 0;
    private static byte phase = 0;
    private static final List pending = new ArrayList();
	private static Queue queue = new LinkedList();
    @SuppressWarnings("unused")
	private static boolean ready = true;
    private static int retryCount = 0;
    
    public final static int getFrameNumber(){
    	return frameNumber;
    }

    public static Packet buildFrame(Frame frame) {
        byte b0 = frame.getType();
        short length = 0;
        // Only 'D' and 'P' frames count their payload in the checksum, while S, C, A and N use
        // length 0 there. Any other type returns null without advancing the frame number.
        switch(b0){
        case 'D':
            length = (short)(frame.getData() != null ? frame.getData().size() : 0);
        	break;
        case 'S':
        	break;
        case 'C':
        	break;
        case 'A':
        	break;
        case 'N':
        	break;
        case 'P':
            length = (short)(frame.getData() != null ? frame.getData().size() : 0);
        	break;
        default:
            return null;
        }

        // The checksum is the XOR of the command, both frame-number bytes, both length bytes and
        // the first length payload items, which must be Byte values.
        byte checksum = 0;
        checksum = (byte)( checksum ^ 0 );
        checksum = (byte)( checksum ^ b0 );
        checksum = (byte)( checksum ^ (frameNumber >> 8 & 0xFF) );
        checksum = (byte)( checksum ^ (frameNumber & 0xFF) );
        checksum = (byte)( checksum ^ (length >> 8 & 0xFF) );
        checksum = (byte)( checksum ^ (length & 0xFF) );

        for(int i = 0; i < length; i++){
            checksum ^= (byte)frame.getData().get(i);
        }

        Packet packet = new Packet();
        packet.setStx((byte)2);
        packet.setCommand(b0);
        packet.setFrameNumber(frameNumber);

        if(frame.getData() != null){
            packet.setLength((short)(frame.getData().size()));
        }else{
        	packet.setLength((short)0);
        }

        packet.setData(frame.getData());
        packet.setChecksum(checksum);
        packet.setEtx((byte)3);
        packet.clearExtraData();
                
        short sendFrameNumberNext = (short)frameNumber;
        
        new StringBuilder("sendFrameNumber_this=").append(sendFrameNumberNext & 0xffff);
        
        // Numbers step by 8 and wrap within 16 bits. For example 0xFFF8 becomes 0, and 0x7FF8
        // becomes 0x8000 (32768) after the unsigned mask.
        sendFrameNumberNext += 8;

        new StringBuilder("sendFrameNumber_next=").append(sendFrameNumberNext & 0xffff);
                
        if (sendFrameNumberNext == 0) {
			frameNumber = 0;
		} else {
			frameNumber = (sendFrameNumberNext & 0xffff);
		}
        
        return packet;
    }
    
    /**
     * Sets window size 0x800, ack count 0 and phase 1. Numbering starts from startNumber read as
     * unsigned, so (short)-1 gives 65535. pending is refilled with ten entries of 5.
     */
    public static void reset(short startNumber) {
        windowSize = 0x800;
        frameNumber = (startNumber & 0xffff);
        ackCount = 0;
        phase = 1;
        pending.clear();
        for (int i = 0; i < 0xa; i++) {
            pending.add(Byte.valueOf((byte)5));
        }
    }

    public static void setFrameNumber(short number){
    	frameNumber = (number & 0xffff);
    }
}
