/*
 * Opens a named file from the app's packaged assets through the given AssetManager, and returns
 * null instead of throwing when opening fails.
 */
package com.cylalix.audio.bridge;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class AssetReader {
	
	public static InputStream openAsset(AssetManager am, String fileName) {
	    
		InputStream is = null;
		
		try {
			is = am.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			is = null;
		}
		
		return is;
	}

}
