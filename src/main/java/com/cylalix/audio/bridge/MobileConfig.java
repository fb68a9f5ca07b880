/*
 * Serializable holder for per-device tuning values, kept mostly as public strings, plus private
 * class-name fields and a default-SDK flag reached through accessors. Only getPreLength interprets
 * a value; every other field is stored and returned exactly as given, and toString prints all of
 * them.
 */
package com.cylalix.audio.bridge;

import java.io.Serializable;

public final class MobileConfig implements Serializable {
	
    /**
     * A fixed UID lets Java serialization read back streams written by builds with the same UID,
     * even where the compiler would compute a different one.
     */
    private static final long serialVersionUID = 1010403841977757401L;
    public String deviceType;
	public String factory;
	public String model;
	public String MinAmplitude;
	public String PCMBuffer;
	public String SampleRate;
	public String ResponseDelayFir;
	public String Timeout;
	public String PlayDelay;
	public String InitTrackArgs;
	public String _support_3675_only;
	public String MaxAmplitude;
	public String ResponseDelay;
	public String ResponsePreLength;
	public String PreLength;
	public String EndLength;
	public int Baudrate;
	
	public String immediate;
	
	private String targetClass;
	
	private String configClass;
	
	private String mobileConfigClass;
	
	private boolean defaultSDK;
	
	public final void setTargetClass(String targetClass) {
		this.targetClass = targetClass;
	}

	public final void setDefaultSDK(boolean defaultSDK) {
		this.defaultSDK = defaultSDK;
	}
	
	public final boolean isDefaultSDK() {
		return this.defaultSDK;
	}
	
	/**
	 * Parses PreLength and raises any number below 10 to "10", writing the change back into the
	 * field, so "5" returns "10" and "25" stays "25".
	 */
	public final String getPreLength() {
	    try {
	        // A null or non-numeric value throws NumberFormatException, which is swallowed, so
	        // "abc" or null is returned unchanged.
	        int preLength = Integer.valueOf(PreLength).intValue();
	        if (preLength < 10) {
	            PreLength = "10";
	        }
	    } catch (Exception e) {
	    }
	    
	    return PreLength;
	}

	public final void setConfigClass(String configClass) {
		this.configClass = configClass;
	}
	
	public final String getTargetClass() {
		return this.targetClass;
	}

	public final void setMobileConfigClass(String mobileConfigClass) {
		this.mobileConfigClass = mobileConfigClass;
	}
	
	public final String getConfigClass() {
		return this.configClass;
	}
	
	public final String getMobileConfigClass() {
		return this.mobileConfigClass;
	}
	
	@Override
	public final String toString() {
		return "MobileConfig [deviceType=" + deviceType + ", factory=" + factory 
				+ ", model=" + model + ", MinAmplitude=" + MinAmplitude + ", PCMBuffer=" 
				+ PCMBuffer + ", SampleRate=" + SampleRate + ", ResponseDelayFir=" + ResponseDelayFir 
				+ ", Timeout=" + Timeout + ", PlayDelay=" + PlayDelay + ", InitTrackArgs=" 
				+ InitTrackArgs + ", _support_3675_only=" + _support_3675_only + ", MaxAmplitude=" 
				+ MaxAmplitude + ", ResponseDelay=" + ResponseDelay + ", ResponsePreLength=" 
				+ ResponsePreLength + ", PreLength=" + PreLength + ", EndLength=" + EndLength 
				+ ", Baudrate=" + Baudrate + ", immediate=" + immediate 
				+ ", targetClass="	+ targetClass + ", configClass="+ configClass 
				+ ", mobileConfigClass=" + mobileConfigClass + ", defaultSDK=" + defaultSDK + "]";
	}
}
