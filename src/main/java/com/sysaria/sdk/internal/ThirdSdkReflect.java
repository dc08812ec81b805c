/*
 * Static reflection helpers that reach classes by name. Each one catches any Exception, logs its
 * message and returns null. A null result therefore means either a failure or a method that
 * returned null or void. getClazzInstance is how the SDK creates plugin objects, so every plugin
 * class needs a public no-arg constructor.
 */
package com.sysaria.sdk.internal;

import com.sysaria.sdk.base.SGameLog;

import java.lang.reflect.Method;

public class ThirdSdkReflect {

    /**
     * The receiver comes from a public static getInstance with no parameters. Its invoke receives
     * the Class object, which a static call ignores, and the named public method is then called on
     * the returned instance.
     */
    public static Object invokeInstanceMethod(String classPath, String methodName, Class<?>[] parameters, Object[] args) {
        try {
            Class clazz = Class.forName(classPath);
            if (clazz == null) {
                return null;
            }
            Object instance = null;
            // getMethod throws when the class has no public getInstance; that exception is logged
            // and null is returned.
            Method m = clazz.getMethod("getInstance");
            if (m != null) {
                instance = m.invoke(clazz);
            } else {
                instance = clazz.newInstance();
            }
            // parameters and args must both be null or both non-null; any mixed combination
            // returns null without calling.
            if ((parameters != null && args != null)) {
                m = clazz.getMethod(methodName, parameters);
                return m.invoke(instance, args);
            } else if ((parameters == null && args == null)) {
                m = clazz.getMethod(methodName);
                return m.invoke(instance);
            }
        } catch (Exception e) {
            SGameLog.e(e.getMessage());
        }
        return null;
    }

    /**
     * Any failure is logged with "class not found." appended, including a constructor that throws
     * or is not accessible.
     */
    public static Object getClazzInstance(String className) {
        try {
            Class<?> newClass = Class.forName(className);
            if (newClass == null) {
                return null;
            }
            return newClass.newInstance();
        } catch (Exception e) {
            SGameLog.e(e.getMessage() +" class not found.");
        }
        return null;

    }

    /**
     * Looks the method up on the object's runtime class, so public inherited methods are found
     * too. The parameter types must match the declared ones exactly, and a null object is caught
     * and logged.
     */
    public static Object invokeMethod(Object object, String methodName, Class<?>[] parameters, Object[] args) {
        Method method = null;
        try {
            if ((parameters != null && args != null)) {
                method = object.getClass().getMethod(methodName, parameters);
                return method.invoke(object, args);
            } else if ((parameters == null && args == null)) {
                method = object.getClass().getMethod(methodName);
                return method.invoke(object);
            }
        } catch (Exception e) {
            SGameLog.e(e.getMessage());
        }
        return null;
    }

    /**
     * 调用静态方法
     */
    public static Object invokeStaticMethod(String classPath, String methodName, Class<?>[] parameters, Object[] args) {
        // Invokes with a null receiver, so the named public method must be static. As in the other
        // helpers, parameters and args must be both null or both non-null, otherwise null is
        // returned without a call.
        try {
            Class<?> clazz = Class.forName(classPath);
            if ((parameters != null && args != null)) {
                Method m = clazz.getMethod(methodName, parameters);
                return m.invoke(null, args);
            } else if ((parameters == null && args == null)) {
                Method m = clazz.getMethod(methodName);
                return m.invoke(null);
            }
        } catch (Exception e) {
            SGameLog.e(e.getMessage());
        }
        return null;
    }

}
