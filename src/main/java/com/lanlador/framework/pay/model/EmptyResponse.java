/*
 * Adds no fields to BaseResponse, so an instance carries only success, code and msg.
 */
package com.lanlador.framework.pay.model;

public final class EmptyResponse extends BaseResponse {
}
