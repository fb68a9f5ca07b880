/*
 * Two authentication kinds, told apart only by name and order.
 */
package com.lanlador.framework.pay.core;

/** The two authentications of a member: real identity and merchant. */
public enum AuthType {
	TYPE_REAL_IDENTITY, TYPE_MERCHANT
}
