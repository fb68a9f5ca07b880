/*
 * Declares a final subclass of DbCacheBase that adds no fields or methods of its own.
 */
package com.lanlador.framework.pay.storage;

public final class UserCache extends DbCacheBase {
}
