/*
 * Serializable bean carrying config, mobile-config, package and target strings plus a default-SDK
 * flag. The flag starts false and its only mutator, enableDefaultSDK, sets it to true, so once
 * enabled it stays enabled for that instance.
 */
package com.cylalix.audio.bridge;

import java.io.Serializable;

public final class SdkConfig implements Serializable {

	/**
	 * A fixed UID keeps serialized instances readable while the UID is unchanged.
	 */
	private static final long serialVersionUID = -6439362076767331133L;
	private String config;
	private String mobileConfig;
	private String packName;
	private String target;
	private boolean defaultSDK = false;
	
	public final String getTarget() {
		return target;
	}
	
	public final void setPackName(String packName) {
		this.packName = packName;
	}
	
	public final String getConfig() {
		return config;
	}
	
	public final void setTarget(String target) {
		this.target = target;
	}
	
	public final String getMobileConfig() {
		return mobileConfig;
	}
	
	public final void setConfig(String config) {
		this.config = config;
	}
	
	public final void setMobileConfig(String mobileConfig) {
		this.mobileConfig = mobileConfig;
	}
	
	public final boolean isDefaultSDKEnabled() {
		return this.defaultSDK;
	}
	
	public final void enableDefaultSDK() {
		this.defaultSDK = true;
	}	
}
