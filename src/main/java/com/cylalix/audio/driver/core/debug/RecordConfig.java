/*
 * Plain mutable holder of recording settings, with public fields and no behavior of its own.
 */
package com.cylalix.audio.driver.core.debug;

public final class RecordConfig {  
    public int offset;  
    public int sampleRate;  
    public boolean recording;  
    public int bufferSize;  
    public int frameCount;  
    public boolean muted;  
    public short volume;
}
