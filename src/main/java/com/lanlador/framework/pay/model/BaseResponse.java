/*
 * Parent type of every response model here. It exposes success, code and msg as public fields, and
 * isSuccess and setSuccess simply read and write success.
 */
package com.lanlador.framework.pay.model;

import java.io.Serializable;

/**
 * 服务器返回数据的基类
 * 
 */
public class BaseResponse implements Serializable {
	private static final long serialVersionUID = 5872106612645698155L;

	/**是否成功*/
	public boolean success;

	/**错误码*/
	public int code;

	/**返回标记消息*/
	public String msg;

	/**
	 * Subclasses such as AmountResult override both methods with a private field, which leaves
	 * success unchanged.
	 */
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
