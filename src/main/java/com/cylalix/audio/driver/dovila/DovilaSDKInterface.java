/*
 * Static façade over ModemSdk: a static initializer configures the modem once, and the methods
 * then wrap ModemSdk calls, turning exceptions into logged false returns. transceive is the data
 * path. It sends a command and, while replies carry a continuation marker, issues follow-up
 * commands and joins their payloads in the caller's buffer. changeBaudrate is the only setter that
 * also records its value locally.
 */
package com.cylalix.audio.driver.dovila;

import com.cylalix.audio.driver.core.modem.ModemSdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DovilaSDKInterface {
	
	private static int baudRate = 3;
	private static int sampleRate = 44100;
	private static boolean prefixEnabled = true;
	private static boolean amplitudeEnabled = true;
	
	private static int retryCount = 0;
	private static boolean initialized = false;
	
	protected static boolean ready = false;
	private static boolean running = false;
	
	private static ExecutorService executor = Executors.newFixedThreadPool(1);
	
	static {
		ModemSdk.enableFlag();
		
		DovilaLog.enable();
		
		if (!initialized) {
			baudRate = 3;
			sampleRate = 44100;
			ModemSdk.init(baudRate, sampleRate);
			ModemSdk.setCmdPrefix2(true);
			ModemSdk.enableFlag();
			
			ModemSdk.clearCounter();
			
			initialized = true;
		}
	}
	
	/**
	 * Returns the number of bytes placed in res. It returns -11, -12 or -13 for a short cmd, a res
	 * under 250 bytes or a bad cmdLen, and ModemSdk.send's own non-positive result when sending
	 * fails.
	 */
	public final static int transceive(byte[] cmd, int cmdLen, byte[] res) {

			int length;
			int sumLength = 0;
			
			if (cmd == null || cmd.length < 5) {
				DovilaLog.logError("DovilaSDKInterface", "cmd is null, or too short.");
				return -11;
			}
			
			if (res == null || res.length < 250) {
				DovilaLog.logError("DovilaSDKInterface", "res is null, or too short.");
				return -12;
			}
			
			if (cmdLen <= 0 || cmdLen > cmd.length) {
				DovilaLog.logError("DovilaSDKInterface", "cmdLen is less than 0, or larger than length of cmd.");
				return -13;
			}
			
			while(true) {
				
				byte[] temp = new byte[300];
				length = ModemSdk.send(cmd, cmdLen, temp);
				
				if (length <= 0) {
					return length;
				}
				
				// a reply that does not end in 0x88 0x81 is complete
				if ((temp[length - 2] != -120) || (temp[length - 1] != -127)) {
					// A final reply is copied only as far as res has room, and the return value
					// counts every byte gathered.
					int copyLength = Math.min(length, res.length - sumLength);
					System.arraycopy(temp, 0, res, sumLength, copyLength);
					return sumLength + copyLength;
				}
				
				// the two bytes before the 0x88 0x81 marker give the length still to fetch
				int dataLength = length - 4;
				// The marker and the two length bytes are stripped, so a 20-byte reply ending 0x00
				// 0x40 0x88 0x81 gives dataLength 16 and nextLength 64. The high byte is
				// sign-extended, so a value of 0x80 or more makes nextLength negative; then
				// neither branch below runs and the same command is sent again.
				int nextLength = (temp[length - 4] << 8) | (temp[length - 3] & 255);
				
				if (nextLength > 0) {
					// A negative value means this chunk fits entirely in res.
					int remainderLength = sumLength + dataLength - res.length;
					
					if (remainderLength < 0) {
						System.arraycopy(temp, 0, res, sumLength, dataLength);
						sumLength += dataLength;
						// The last byte of the follow-up command carries nextLength, keeping only
						// its low 8 bits.
						cmd = new byte[]{-16, -128, 0, 0, (byte)nextLength};
						cmdLen = 5;
						continue;
					}
					// When the chunk would overflow res, only the bytes that fit are copied and
					// the rest is discarded.
					remainderLength = res.length - sumLength;
					
					System.arraycopy(temp, 0, res, sumLength, remainderLength);
					return sumLength + remainderLength;
				}
				
				// A zero length before the marker ends the exchange with this chunk, again cut to
				// what fits in res.
				if (nextLength == 0) {
					int remainderLength = sumLength + dataLength - res.length;
					
					if (remainderLength < 0) {
						System.arraycopy(temp, 0, res, sumLength, dataLength);
						return sumLength + dataLength;
					}
					remainderLength = res.length - sumLength;
					
					System.arraycopy(temp, 0, res, sumLength, remainderLength);
					return sumLength + remainderLength;
				}
			} // while(true)
	}

	public final static void stop() {
		ModemSdk.stop();
	}

	public final static boolean changeBaudrate(int rate) {
		try {
	    	if (ModemSdk.changeBaudrate2(rate)) {
	    		// The local baudRate changes only when ModemSdk reports success.
	    		baudRate = rate;
	    	} else {
	    		DovilaLog.logError("DovilaSDKInterface", "Fail: Fail to change baudrate! ==> DovilaSDKinterface.changeBaudrate(...)");
	    		return false;
	    	}
		} catch (Exception e) {
			e.printStackTrace();
			DovilaLog.logError("DovilaSDKInterface", "Fail: Fail to change baudrate! ==> DovilaSDKinterface.changeBaudrate(...)");
			return false;
		}
		DovilaLog.logInfo("DovilaSDKInterface", "Success:change baudrate to " + String.valueOf(rate));
		return true;
	}

	public final static boolean setCmdPrefix(boolean flag) {
        try {
    		ModemSdk.setCmdPrefix2(flag);
        } catch (Exception e) {
			e.printStackTrace();
			DovilaLog.logError("DovilaSDKInterface", "Fail: Fail to setCmdPrefix! ==> DovilaSDKInterface.setCmdPrefix(...)");
			return false;
        }
		DovilaLog.logInfo("DovilaSDKInterface", "Success: Set CmdPrefix to " + String.valueOf(flag));
		return true;
	}

	public final static void start() {
		ModemSdk.start();
	}

	public final static boolean setTimeout(int timeout) {
        try {
    		ModemSdk.setTimeOut2(timeout);
        } catch (Exception e) {
			e.printStackTrace();
			DovilaLog.logError("DovilaSDKInterface", "Fail: Fail to setTimeOut! ==> DovilaSDKInterface.setTimeOut(...)");
			return false;
        }
		DovilaLog.logInfo("DovilaSDKInterface", "Success: set Timeout to " + String.valueOf(timeout));
		return true;
	}

	/**
	 * The pre-length passed to ModemSdk is always 100; the method takes no argument.
	 */
	public final static boolean setPreLength() {
        try {
    		ModemSdk.setPreLength2(100);
        } catch (Exception e) {
			e.printStackTrace();
			DovilaLog.logError("DovilaSDKInterface", "Fail: Fail to setPreLength! ==> DovilaSDKInterface.setPreLength(...)");
			return false;
        }
		DovilaLog.logInfo("DovilaSDKInterface", "Success: set setPreLength to " + String.valueOf(100));
		return true;
	}
	
	public final static boolean setEndLength() {
        try {
    		ModemSdk.setEndLength2(100);
        } catch (Exception e) {
			e.printStackTrace();
			DovilaLog.logError("DovilaSDKInterface", "Fail: Fail to setEndLength! ==> DovilaSDKInterface.setEndLength(...)");
			return false;
        }
		
		DovilaLog.logInfo("DovilaSDKInterface", "Success: set setEndLength to 100");
		return true;
	}

	public final static boolean setMinAvailableAmplitude() {
        try {
    		ModemSdk.setDefaultTimeOut();
        } catch (Exception e) {
			e.printStackTrace();
			DovilaLog.logError("DovilaSDKInterface", "Fail: Fail to setMinAvailableAmplitude! ==> DovilaSDKInterface.setMinAvailableAmplitude(...)");
			return false;
        }
		DovilaLog.logInfo("DovilaSDKInterface", "Success: set MinAvailableAmplitude to " + "3000");
		return true;
	}

	public final static int getState() {
		return ModemSdk.getTimeOut();
	}

	public final static void shutdown() {
		ModemSdk.disableFlag();
	}
}
