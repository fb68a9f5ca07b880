/*
 * Reads one Java-serialized object from a file in the app-private AUDIO_SDK_CONFIGS directory.
 * readObjectFile builds the path through getConfigDir and returns null when the name is empty, the
 * file is absent, or reading or class lookup fails, so callers must null-check and cast.
 */
package com.cylalix.audio.bridge;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public final class ObjectFileReader {
	
	public static Object readObjectFile(Context context, String fileName) {
	    Object o = null;
	    
	    if (!(fileName == null || fileName.equals(""))) {
	        File f = new File(getConfigDir(context) + "/" + fileName);
	        
	        if (f.exists()) {
	            ObjectInputStream is = null;
	            try {
	                FileInputStream in = new FileInputStream(f);
	                is = new ObjectInputStream(in);
	                
	                // Only the first object in the stream is read.
	                o = is.readObject();
	                
	            } catch (IOException e) {
	                e.printStackTrace();
	            } catch (ClassNotFoundException e) {
	                e.printStackTrace();
	            } finally {
	                // Closing the ObjectInputStream also closes the FileInputStream beneath it.
	                if (is != null) {
	                    try {
	                        is.close();
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	        }
	    }
	    
	    return o;
	}

	public static String getConfigDir(Context context) {
	    
	    String retPath = null;
	    // getDir creates the directory if it is missing; the path is returned only when it is an
	    // existing directory, otherwise null.
	    File f = context.getDir("AUDIO_SDK_CONFIGS", Context.MODE_PRIVATE);
	    
	    if (f != null && f.exists() && f.isDirectory()) {
	        retPath = f.getPath();
	    }
	    
	    return retPath;
	}

}
