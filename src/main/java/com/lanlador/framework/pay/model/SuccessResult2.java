package com.lanlador.framework.pay.model;

public final class SuccessResult2 extends BaseResponse {
    /**
     * Backs the overridden setSuccess and isSuccess. It stays false until set.
     */
    private boolean isSuccess;

    /**
     * @param isSuccess
     *            the isSuccess to set
     */
    @Override
    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * @return the isSuccess
     */
    @Override
    public final boolean isSuccess() {
        return isSuccess;
    }
}
