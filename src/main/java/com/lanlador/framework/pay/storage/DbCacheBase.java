package com.lanlador.framework.pay.storage;

/**
 * Base of the store's cache records (UserCache, ColumnCache). SqlitePayStore creates them and
 * nothing reads them, so it holds no members.
 */
public class DbCacheBase {
}
