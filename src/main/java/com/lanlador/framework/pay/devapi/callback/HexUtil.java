/*
 * Static helpers that turn hex text into bytes and XOR 8-byte blocks. hexToBytes rejects bad input
 * by returning null, while packAsciiHex maps any non-hex character to a zero nibble.
 */
package com.lanlador.framework.pay.devapi.callback;

public final class HexUtil {

    /**
     * Returns the value 0 to 15 of a hex digit in either case, or -1 so that hexToBytes can reject
     * the pair.
     */
    private static byte hexCharToNibble(char ch) {
        byte num = -1;
        if (ch >= '0' && ch <= '9') {
            num = (byte) (ch - '0');
        } else if (ch >= 'a' && ch <= 'f') {
            num = (byte) (ch - 'a' + 10);
        } else if (ch >= 'A' && ch <= 'F') {
            num = (byte) (ch - 'A' + 10);
        }
        return num;
    }

    /**
     * 将16进制字符串转换成byte数组
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        // Null, odd length or any non-hex pair returns null rather than a partial array.
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int n = 0; n < hex.length() / 2; ++n) {
            char higherCh = hex.charAt(n * 2);
            char lowerCh = hex.charAt(n * 2 + 1);
            byte higherNum = hexCharToNibble(higherCh);
            byte lowerNum = hexCharToNibble(lowerCh);
            if (higherNum < 0 || lowerNum < 0) {
                return null;
            }
            // The first digit fills the upper four bits, e.g. "1A" gives 0x10 + 0x0A = 0x1A.
            result[n] = (byte) ((higherNum << 4) + lowerNum);
        }
        return result;
    }
    
    /** byte压缩ascii字符串 */
    public static byte[] packAsciiHex(String str) {
        byte[] bytes = str.getBytes();
        
        // An odd length rounds up and leaves the last low nibble zero, e.g. "ABC" gives 0xAB,
        // 0xC0.
        byte[] desBts = new byte[(bytes.length + 1) / 2];
          
        for (int i = 0; i < bytes.length; i++) {
          int b = Math.abs(bytes[i]);
          if (b >= '0' && b <= '9')
            b = b - '0';
          else if (b >= 'A' && b <= 'F') {
            b = b - 'A' + 10;
          }
          else if (b >= 'a' && b <= 'f') {
            b = b - 'a' + 10;
          }
          else {
            b = 0;
          }
          b &= 0x0F;     
          if (i % 2 == 0) {
            b <<= 4;
          }
          desBts[i / 2] |= b;
        }      
      return desBts;
    }
    
    /** 将两个8byte数组进行异或运算, 返回新数组 a^b */
    public static byte[] xor(byte[] a,byte[] b) {
    	// Only the first 8 bytes are used, and either array shorter than 8 throws
    	// ArrayIndexOutOfBoundsException.
    	byte[] c = new byte[8];
    	for (int i = 0; i < 8; i++) {
    		c[i] = (byte) (a[i] ^ b[i]); 
    	}
    	
    	return c;
    }
}
