/*
 * Converts the first len bytes of an array to a lowercase hex string, two digits per byte.
 */
package com.cylalix.audio.bridge;

import android.util.Log;

public final class HexUtils {
	public static String bytesToHexString2(byte[] src, int len) {
	    
	    String retStr = null;
	    
	    // Only 1 to 300 bytes are accepted; any other len logs an error and returns null. len must
	    // not exceed src.length.
	    if (len > 0 && len <= 300) {
	        StringBuilder stringBuilder = new StringBuilder("");
	        int j = 0;
	        int i = 0;

	        while (i < len) {
	            int v = src[i] & 0xFF;
	            String hv = Integer.toHexString(v);

	            j = hv.length();
	            // toHexString drops the leading zero, so 0x0A gives "a", which is padded to "0a".
	            if (j < 2) {
	                stringBuilder.append(0);
	            }
	            stringBuilder.append(hv);
	            
	            i++;
	        }
	        
	        retStr = stringBuilder.toString();
	    } else {
	        Log.e("bytesToHexString(byte[], int", "Illegal arguments!");
	    }
	    
	    return retStr;
	}
}
