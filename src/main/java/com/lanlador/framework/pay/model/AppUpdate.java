/*
 * Describes an update check: a download link, a final version string, a momo text, and two flags,
 * is_enforce_update and is_final_version. Success lives in this class's own isSuccess field,
 * reached through the overridden accessors.
 */
package com.lanlador.framework.pay.model;

public final class AppUpdate extends BaseResponse {
	private static final long serialVersionUID = 1L;
	private boolean isSuccess;
	private String download_url;
	private String final_version;
	private String momo;
	private boolean is_enforce_update;
	private boolean is_final_version;
	
	@Override
	public final void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	
	@Override
	public final boolean isSuccess() {
		return isSuccess;
	}
	
	public final void setDownloadUrl(final String download_url) {
		this.download_url = download_url;
	}
	
	public final String getDownloadUrl() {
		return download_url;
	}
	
	public final void setFinalVersion(final String final_version) {
		this.final_version = final_version;
	}
	
	public final String getFinalVersion() {
		return final_version;
	}
	
	public final void setMomo(final String momo) {
		this.momo = momo;
	}
	
	public final String getMomo() {
		return momo;
	}
	
	public final void setEnforceUpdate(boolean is_enforce_update) {
		this.is_enforce_update = is_enforce_update;
	}
	
	public final boolean isEnforceUpdate() {
		return is_enforce_update;
	}
	
	/**
	 * Sets the boolean is_final_version; this is separate from setFinalVersion, which stores the
	 * version string.
	 */
	public final void setFinalVersionFlag(boolean is_final_version) {
		this.is_final_version = is_final_version;
	}
	
	public final boolean isFinalVersionFlag() {
		return is_final_version;
	}
}
