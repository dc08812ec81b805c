package com.sysaria.sdk.internal;

import com.sysaria.sdk.base.SGameLog;

import java.lang.reflect.Method;

public class ThirdSdkReflect {

    /**
     * Resolves the target through a public static getInstance(); getMethod throws rather than
     * returning null, so a class without it fails and returns null.
     */
    public static Object invoke1(String class_path, String method_name, Class<?>[] parameters, Object[] object) {
        try {
            Class clazz = Class.forName(class_path);
            if (clazz == null) {
                return null;
            }
            Object c = null;
            Method m = clazz.getMethod("getInstance");
            if (m != null) {
                c = m.invoke(clazz);
            } else {
                c = clazz.newInstance();
            }
            // parameters and object must both be null or both non-null; any mixed combination
            // returns null without calling.
            if ((parameters != null && object != null)) {
                m = clazz.getMethod(method_name, parameters);
                return m.invoke(c, object);
            } else if ((parameters == null && object == null)) {
                m = clazz.getMethod(method_name);
                return m.invoke(c);
            }
        } catch (Exception e) {
            SGameLog.e(e.getMessage());
        }
        return null;
    }

    /**
     * Needs a public no-arg constructor; any failure is logged and gives null.
     */
    public static Object getClazzInstance(String className) {
        try {
            Class<?> newClass = Class.forName(className);
            if (newClass == null) {
                return null;
            }
            Object object = newClass.newInstance();
            return object;
        } catch (Exception e) {
            SGameLog.e(e.getMessage() +" class not found.");
        }
        return null;

    }

    /**
     * Looks up only public methods of the object's runtime class; errors, including a null object,
     * are logged and give null.
     */
    public static Object invokeMethod(Object object, String method_name, Class<?>[] parameters, Object[] array) {
        Method method = null;
        try {
            if ((parameters != null && array != null)) {
                method = object.getClass().getMethod(method_name, parameters);
                return method.invoke(object, array);
            } else if ((parameters == null && array == null)) {
                method = object.getClass().getMethod(method_name);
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
    public static Object invokeStaticMethod(String class_path, String method_name, Class<?>[] parameters, Object[] object) {
        try {
            Class<?> c = Class.forName(class_path);
            if ((parameters != null && object != null)) {
                Method m = c.getMethod(method_name, parameters);
                return m.invoke(null, object);
            } else if ((parameters == null && object == null)) {
                Method m = c.getMethod(method_name);
                return m.invoke(null);
            }
        } catch (Exception e) {
            SGameLog.e(e.getMessage());
        }
        return null;
    }

}
