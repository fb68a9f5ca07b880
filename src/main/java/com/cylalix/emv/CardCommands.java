/*
 * Builds fixed command byte arrays and sends them through a shared DeviceRouter, returning the
 * reply bytes, and also offers hex-string conversion helpers. setChannel must be called first,
 * because every send method calls channel.encode on the static field and would otherwise throw
 * NullPointerException. Each send passes a 300-byte receive buffer to encode. A reported length
 * below 2 is treated as failure and returns null; otherwise the reply is copied out through
 * truncateResponse. issueSignedCommand rewrites signCmd in place, so its bytes keep the type and
 * data of the last call.
 */
package com.cylalix.emv;

import com.cylalix.device.router.DeviceRouter;

public final class CardCommands {
	
	/**
	 * Public and static, so one router is shared by every caller; it is set through setChannel or
	 * assigned directly.
	 */
	public static DeviceRouter channel;
	
	private static final byte readBinaryCmd[] = {(byte)0xf0,(byte)0xb0,0x00,0x00,0x00};
	private static final byte readRecordCmd[] = {(byte)0xf0,(byte)0xb3, 0x00, 0x00,
			0x08, 0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};	
	
	private static final byte readRecordExtCmd[] = {(byte)0xf0,(byte)0xb3,0x00, 0x00, 0x0e, 
			0x00,0x00,0x00,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x00,0x00,0x00};
	
	private static byte writeBinaryCmd[] = {(byte)0xf0,(byte)0xd0, 0x00, 0x02, 0x0e,
			0x00,0x00,0x00,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x00,0x00,0x00};
	
	private static final byte writeRecordCmd[] = {(byte)0xf0,(byte)0xd0, 0x00, 0x03, 0x08, 
			0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
	
	private static final byte getDataCmd[] = {(byte)0xf0,(byte)0xb8,0x01,0x00,
			52,0x00,(byte)0xe0,0x00,0x00, 
			0x2f,
			0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x00,0x00,0x00};
	
	private static final byte selectFileFfCmd[] = {(byte)0xf0,(byte)0xa4,0x00,(byte)0xff,0x00};
			
	private static final byte selectFileFeCmd[] = {(byte)0xf0,(byte)0xa4,0x00,(byte)0xfe,0x00};
			
	private static final byte readBinaryOffsetCmd[] = {(byte)0xf0,(byte)0xb0,0x01,0x00,0x00};
	private static final byte getChallengeCmd[] = {(byte)0xf0,(byte)0xc3,0x00,0x00,0x00};
	private static final byte pinSetupCmd[] = {(byte)0xf0,(byte)0xa2,0x00,0x00,0x00};
	private static final byte pinTryCmd[] = {(byte)0xf0,(byte)0xa1,0x00,0x00,0x00};	
	
	private static byte updateCmd[] = {(byte)0xf0,(byte)0xd1,0x00,0x00,0x00};
	/**
	 * Written by issueSignedCommand: index 2 takes the type code and indices 5 to 24 take the 20
	 * data bytes, filling all 25 bytes of the array.
	 */
	private static byte signCmd[] = {(byte)0xf0,(byte)0xa5,0x02,0x00
			,0x14,0x00,0x00,0x00,0x00
			,0x00,0x00,0x00,0x00
			,0x00,0x00,0x00,0x00
			,0x00,0x00,0x00,0x00
			,0x00,0x00,0x00,0x00};
	private static final byte selectCmd[] = {(byte)0xf0,(byte)0xa4,0x00,0x00,0x00};
	private static byte selectByNameCmd[] = {(byte)0xf0,(byte)0xa4,0x01,0x00,
					0x06,0x00,0x00,0x00,0x00,0x00,0x00};	
	private static byte verifyCmd[] = {(byte)0xf0,(byte)0xa3, 0x00, 0x00,
				0x06, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
	private static byte verifyPinCmd[] = {(byte)0xf0,(byte)0xa3, 0x01, 0x00,
				0x06, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
	private static final byte resetCmd[] = {(byte)0xf0,(byte)0xd4,0x00,0x00,0x00};
	private static byte appendCmd[] = {(byte)0xf0,(byte)0xd3,0x00,0x00,0x0e,
			0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,
			0x00, 0x00};
	private static byte authCmd[] = {(byte)0xf0,(byte)0xa6,0x00,0x00,
					0x08,0x00,0x00,0x00,0x00,
					0x00,0x00,0x00,0x00};
	private static final byte selectDirCmd[] = {(byte)0xf0,(byte)0xa4,0x00,0x01,0x00};
	private static byte selectAidCmd[] = {(byte)0xf0,(byte)0xa4,0x01,0x01,0x04,
		0x00,0x00,0x00,0x00};
	
	private static final byte extAuthCmd[] = {(byte)0xf0,(byte)0xc2,0x00,0x01,0x00};
	private static final byte extAuth3Cmd[] = {(byte)0xf0,(byte)0xc2,0x00,0x03,0x00};
	private static final byte extAuth2Cmd[] = {(byte)0xf0,(byte)0xc2,0x00,0x02,0x00};
	
	private static final byte readFileCmd[] = {(byte)0xf0,(byte)0xb1,0x00,0x01,0x00};
	private static final byte readFile3Cmd[] = {(byte)0xf0,(byte)0xb1,0x00,0x03,0x00};
	private static final byte readFile2Cmd[] = {(byte)0xf0,(byte)0xb1,0x00,0x02,0x00};
	private static final byte readRecordAnyCmd[] = {(byte)0xf0,(byte)0xb2,0x00,0x00,0x00};
	private static final byte readRecord1Cmd[] = {(byte)0xf0,(byte)0xb2,0x00,0x01,0x00};
	private static final byte readRecord2Cmd[] = {(byte)0xf0,(byte)0xb2,0x00,0x02,0x00};
	private static final byte readRecord3Cmd[] = {(byte)0xf0,(byte)0xb2,0x00,0x03,0x00};
	
	
	private static final byte getProcessingCmd[] = {(byte)0xf0,(byte)0xb4, 0x00, 0x00,
			0x0d, 0x00,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00};

	private static final byte initCmd[] = {(byte)0xf0,(byte)0xb5, 0x00, 0x00,
			0x16, 0x00,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x00,
			0x00,0x00};	
	
	private static final byte storeCmd[] = {(byte)0xf0,(byte)0xd2, 0x00, 0x00,
			0x0e, 0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x00};	
	
	private static final byte putDataCmd[] = {(byte)0xf0,(byte)0xb6, 0x00, 0x00,
			0x0e, 0x00,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00,0x00,
			0x00,0x00,0x00,0x00};
	
	public static void setChannel(DeviceRouter usbChannel) {
		channel = usbChannel;
	}

	/**
	 * Sends readBinaryOffsetCmd and returns the whole reply, or null when encode reports fewer
	 * than 2 bytes.
	 */
	public static byte[] selectApplication() {
		byte response[] = new byte[300];
		int responseLen = 0;
		responseLen = channel.encode(
				readBinaryOffsetCmd, readBinaryOffsetCmd.length, response,
				3000);

		if (responseLen >= 2) {
			return truncateResponse(response, responseLen);
		} else {
			return null;
		}
	}

	/**
	 * Returns null without sending unless data has exactly 20 bytes; a null array throws
	 * NullPointerException at the length check.
	 */
	public static byte[] issueSignedCommand(int type, byte data[]) {
		if (data.length == 20) {
			byte response[] = new byte[300];
			int responseLen = 0;
			// Maps type to the byte at index 2: 0 gives 2, 1 gives 3, and any other value,
			// negatives included, gives 4.
			if (type == 0)
				signCmd[2] = 2;
			else {
				if (type == 1)
					signCmd[2] = 3;
				else
					signCmd[2] = 4;
			}
			for (int i = 0; i < 20; i++) {
				signCmd[i + 5] = data[i];
			}

			responseLen = channel.encode(
					signCmd, signCmd.length, response, 3000);

			if (responseLen >= 2) {
				return truncateResponse(response, responseLen);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public static byte[] encodeNumericString(String str) {
		byte retVal[] = null;
		if (str != null) {
			// 字符串非空，首先将字符串填充到12的长度
			int len = str.length();
			// The padding loop starts at 1, so it adds one zero fewer than needed and hexToBytes
			// supplies the last one. For example, "12345" gets six zeros to reach 11 digits,
			// hexToBytes prepends a seventh, and the result is the 6 bytes 00 00 00 01 23 45.
			// Lengths that are already a multiple of 12, including the empty string, are not
			// padded.
			int mod = len % 12;
			int napadLen = 12 - mod;
			if (napadLen != 12) {
				String padder = "";
				for (int i = 1; i < napadLen; i++) {
					padder += "0";
				}
				str = padder + str;
			}

			// 解码成字节数组
			retVal = hexToBytes(str);
		}
		return retVal;
	}

	/**
	 * encode is given a length of 5 whatever the size of cmd, so bytes after index 4 are not part
	 * of the command.
	 */
	public static byte[] transmitCommand(byte cmd[]) {
		byte response[] = new byte[300];
		int responseLen = 0;
		responseLen = channel.encode(
				cmd, 5, response, 3000);
		if (responseLen >= 2) {
			return truncateResponse(response, responseLen);
		} else {
			return null;
		}
	}

	/**
	 * Copies the first responseLen bytes of the receive buffer into an array of exactly that
	 * length. A negative length throws IllegalArgumentException and zero gives an empty array; the
	 * callers here only pass lengths of 2 or more.
	 */
	private static byte[] truncateResponse(byte raw[], int responseLen) {
		if (responseLen < 0)
			throw new IllegalArgumentException();
		int respLen = 0;
		if (responseLen > 0) {
			respLen = 0 + responseLen;
		}
		// at most the 300-byte receive buffer is copied; the rest stays zero
		int copyLen = Math.min(respLen, 0 + 300);
		byte response[] = new byte[respLen];
		System.arraycopy(raw, 0, response, 0, copyLen);
		return response;
	}

	/**
	 * Sends resetCmd and returns the raw reply, or null when encode reports fewer than 2 bytes.
	 */
	public static byte[] readStatus() {

		byte response[] = new byte[300];
		int responseLen = 0;
		responseLen = channel.encode(
				resetCmd, resetCmd.length, response, 3000);

		if (responseLen >= 2) {
			return truncateResponse(response, responseLen);
		} else {
			return null;
		}
	}

	/**
	 * Converts pairs of hex characters to bytes, high nibble first; an odd-length string gets a
	 * leading "0", so "abc" becomes "0abc" and yields {0x0a, 0xbc}.
	 */
	public static byte[] hexToBytes(String hexString)   {   
        int length = hexString.length();
        if (length % 2 != 0) {
			hexString = "0" + hexString;
			length = hexString.length();
		}   
        int rslt = (length >= 2) ? length / 2 :length;   
        byte[] result = new byte[rslt];   
        byte[] chars = hexString.getBytes();   
        for (int i = 0; i < (hexString.length() / 2); i++) {
			int i0 = i * 2;
			int i1 = i0 + 1;
			byte b1;
			// Digits map to 0-9 and lowercase letters count from 'a' as 10; any other character is
			// counted from 'A', so "1F" gives 1 and 15, combined as 16*1+15 = 31.
			if (chars[i0] >= '0' && chars[i0] <= '9') {
				b1 = (byte) (chars[i0] - '0');
			} else {
				if (chars[i0] >= 'a' && chars[i0] <= 'z') {
					b1 = (byte) ((chars[i0] - 'a') + 10);
				} else {
					b1 = (byte) ((chars[i0] - 'A') + 10);
				}
			}
			byte b2;
			if (chars[i1] >= '0' && chars[i1] <= '9') {
				b2 = (byte) (chars[i1] - '0');
			} else {
				if (chars[i1] >= 'a' && chars[i1] <= 'z') {
					b2 = (byte) ((chars[i1] - 'a') + 10);
				} else {
					b2 = (byte) ((chars[i1] - 'A') + 10);
				}
			}
			result[i] = (byte) (16 * b1 + b2);
		}   
        return result;   
    }   
	
	/**
	 * Sends readBinaryCmd. When the reply ends in the bytes -112 (0x90) and 0, it returns the
	 * bytes before them as lowercase hex, so {0x05, 0xAB, -112, 0} gives "05ab" and a reply of
	 * only those two bytes gives "". Any other ending, or a short reply, returns null.
	 */
	public static String getResponseHex() {
		byte response[] = new byte[300];
		byte result[] = null;
		byte resp[] = null;
		int responseLen = 0;
		responseLen = channel.encode(
				readBinaryCmd, readBinaryCmd.length, response, 3000);
		if (responseLen >= 2) {
			resp = truncateResponse(response, responseLen);
		} else {
			resp = null;
		}
		if (resp != null && resp[resp.length - 2] == -112
				&& resp[resp.length - 1] == 0) {
			result = new byte[resp.length - 2];
			System.arraycopy(resp, 0, result, 0, resp.length - 2);
			StringBuffer buffer = new StringBuffer();
			int i = 0;
			for (int len = result.length; i < len; i++) {
				// Integer.toHexString drops the leading zero below 16, so one is added to keep two
				// characters per byte.
				if ((result[i] & 0xff) < 16)
					buffer.append('0');
				buffer.append(Integer.toHexString(result[i] & 0xff));
			}
			return buffer.toString();
		} else {
			return null;
		}
	}
}
