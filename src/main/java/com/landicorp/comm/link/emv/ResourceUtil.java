/*
 * Looks up a string resource by name through a static Context set by setContext; it returns null
 * when no context is set or the name does not resolve.
 */
package com.landicorp.comm.link.emv;

import android.content.Context;

public final class ResourceUtil {

    private static Context context;

    public static String getStringByName(String name) {
        String result = null;
        if (context != null) {
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            // getIdentifier returns 0 when no resource has that name.
            if (id != 0) {
                result = context.getString(id);
            }
        }
        return result;
    }

    public static void setContext(Context context) {
        ResourceUtil.context = context;
    }
}
