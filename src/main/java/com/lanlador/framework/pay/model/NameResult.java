/*
 * Carries a name and a success flag. The flag is kept in this class's own field because setSuccess
 * and isSuccess are overridden.
 */
package com.lanlador.framework.pay.model;

public final class NameResult extends BaseResponse {
	private static final long serialVersionUID = -8766639493472505123L;
	private boolean isSuccess;
	private String name;
	private String wangId;

	public final void setName(final String name) {
		this.name = name;
	}

	@Override
	public final void setSuccess(final boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public final String getName() {
		return name;
	}

	@Override
	public final boolean isSuccess() {
		return isSuccess;
	}
}
