/*
 * Reaches a class supplied at run time through the static bridgeClass field and calls its static
 * methods by reflection. create passes a protocol and a session to createInstance. appendData
 * fetches the object from getInstance and hands it a short array through appendDate. bridgeClass
 * must be set before either call; while it is null, both do nothing and create returns null.
 */
package com.cylalix.audio.driver.core.bridge;

import com.cylalix.audio.driver.core.debug.ByteUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AudioBridge {
    public static int sessionId = -1;
    private static BridgeHandle handle = null;
    public static Class bridgeClass = null;

    /**
     * 动态获取BridgeHandle实例
     */
    private synchronized static Object instance() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method getInstance = bridgeClass.getDeclaredMethod("getInstance");
        Object handle = getInstance.invoke(bridgeClass);
        return handle;
    }

    /**
     * 创建BridgeHandle实例
     */
    public synchronized static Object create(int protocol, int session) {
        Object object = null;
        if (bridgeClass != null) {
            try {
                Method Create = bridgeClass.getDeclaredMethod("createInstance", new Class[]{int.class, int.class});


                object = Create.invoke(bridgeClass, new Object[]{protocol, session});


            } catch (Exception e) {

                // Any reflective failure is printed and swallowed, so null comes back both when
                // bridgeClass is unset and when the call fails.
                e.printStackTrace();
            }


        }
        return object;
    }

    /**
     * 通过反射调用appendDate，将短整型数组的数据传入处理
     *
     * @param data
     */
    public static void appendData(short[] data) {
        if (bridgeClass != null) {
            try {
                // A null array fails here inside the try, so the error is printed rather than
                // thrown.
                ByteUtils.dumpShorts(data, data.length);
                Object instance = instance();
                Method appendDate = bridgeClass.getDeclaredMethod("appendDate", new Class[]{short[].class});
                appendDate.invoke(instance, new Object[]{data});
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }


}
