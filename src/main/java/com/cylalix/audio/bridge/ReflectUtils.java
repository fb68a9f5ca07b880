/*
 * Calls a method by name through reflection, including private ones, on a class or object chosen
 * at run time. Every failure is logged and swallowed, so callers only ever see a null result.
 */
package com.cylalix.audio.bridge;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtils {

    private static String logTag = "ReflectUtils";
    
    /**
     * className may be a Class, a fully qualified class name or an instance. The first two pass
     * the Class object as the receiver, which suits static methods, while an instance is itself
     * the receiver.
     */
    public static Object invokeMethod(String methodName, Object className, Object[] args, Class... parameterTypes) {
        
     Object o = null;
     
     if (!(className == null || methodName.equals(""))) {
      try {
       Class clasz = null;
       
       if (className instanceof Class) {
        clasz = (Class)className;
       } else if (className instanceof String) {
        clasz = Class.forName((String) className);
        className = clasz;
       } else {
        clasz = className.getClass();
       }
       
       if (clasz != null && className != null) {
        
        try {
         // getDeclaredMethod matches only methods declared directly on that class, not inherited
         // ones, and parameterTypes must match the declaration exactly.
         Method m = clasz.getDeclaredMethod(methodName, parameterTypes);
         
         if (m != null) {
          // Lifts Java access checks so that private and package-private methods can be called.
          m.setAccessible(true);
          // Returns the method's result, boxed for primitives, or null for void methods.
          o = m.invoke(className, args);
         }
         
        } catch (NoSuchMethodException e) {
         Log.e(logTag, "class " + clasz.getName() + " has no method <" + methodName + ">("+parameterTypes.getClass()+")");
         e.printStackTrace();
        } catch (InvocationTargetException e) {
         Log.e(logTag, "class " + clasz.getName() + " call method <" + methodName + ">("+parameterTypes.getClass()+") cause InvocationTargetException");
         e.printStackTrace();
        } catch (IllegalAccessException e) {
         Log.e(logTag, "class " + clasz.getName() + " call method <" + methodName + ">("+parameterTypes.getClass()+") cause IllegalAccessException");
         e.printStackTrace();
        } catch (IllegalArgumentException e) {
         if (clasz != null) {
          Log.e(logTag, "class " + clasz.getName() + " call method <" + methodName + ">("+parameterTypes.getClass()+") cause IllegalArgumentException");
         }
         e.printStackTrace();
        }
       }
       
      } catch (ClassNotFoundException e) {
       Log.e(logTag, "class " + className + " not found!");
       e.printStackTrace();
      }
     }
     
     return o;
    }
}
