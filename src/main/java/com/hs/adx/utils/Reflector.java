/*
 * Static reflection helpers that create objects, read and write fields, and call methods by name,
 * either on a Class or instance passed in or on a class found by name through getReflectionClass.
 * The by-name variants resolve the class first; if it is not found they log the
 * ClassNotFoundException and return null, and otherwise they do the same kind of work on that
 * class. Methods that look up a declared field, method or constructor lift access checks only for
 * that one call and put back the earlier accessibility in a finally block. The Quietly variants
 * wrap the throwing methods, log any exception as a warning and return null or false instead. The
 * class keeps no state.
 */
package com.hs.adx.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hs.adx.utils.log.Logger;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Reflector {

    private static final String TAG = "Reflector";

    private Reflector() {
    }

    /**
     * Returns a new instance of cls, or null when cls is null or construction fails. A null args
     * uses the no-arg constructor through newInstance; otherwise the public constructor matching
     * parameterTypes is called with args. getConstructor finds only public constructors, unlike
     * the declared lookup in createInstanceOfClassByClazzName.
     */
    public static Object createInstanceOfClass(Class<?> cls,
                                               Object[] args, Class<?>... parameterTypes) {
        Object object = null;
        if (cls == null)
            return object;
        try {
            if (args == null) {
                object = cls.newInstance();
            } else {
                Constructor<?> constructor = cls
                        .getConstructor(parameterTypes);
                object = constructor.newInstance(args);
            }
        } catch (Exception e) {
        }
        return object;
    }


    /**
     * A null or empty name returns null before any lookup. With non-null args the constructor
     * comes from getDeclaredConstructor, so private and package-private constructors matching
     * parameterTypes qualify. With null args, newInstance needs an accessible no-arg constructor,
     * or the result is null.
     */
    public static Object createInstanceOfClassByClazzName(String name,
                                                          Object[] args, Class<?>... parameterTypes) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Class<?> reflectionClass = null;
        try {
            reflectionClass = getReflectionClass(name);
        } catch (ClassNotFoundException e) {
            Logger.i(TAG, "createInstanceOfClassByClazzName name = " + name + ",  exception = " + e.getMessage());
        }
        // Null here only after the ClassNotFoundException above was logged.
        if (reflectionClass == null) {
            return null;
        }
        Object object = null;
        try {
            if (args == null) {
                object = reflectionClass.newInstance();
            } else {
                // Non-public constructors are allowed; accessibility is restored afterwards
                Constructor<?> constructor = reflectionClass.getDeclaredConstructor(parameterTypes);
                boolean accessible = constructor.isAccessible();
                try {
                    if (!accessible) {
                        constructor.setAccessible(true);
                    }
                    object = constructor.newInstance(args);
                } finally {
                    constructor.setAccessible(accessible);
                }
            }
        } catch (Exception e) {
        }
        return object;
    }


    /**
     * Loads classAllPath from the dex or apk at packName through a new DexClassLoader whose parent
     * is the context's class loader, so classes the app can already see come from the parent.
     * optDiretorys receives the optimized dex output, and no native library path is given. Each
     * call builds a fresh loader, so a class that only the file supplies becomes a distinct Class
     * object on every call. Logs and returns null on failure.
     */
    public static Class<?> getClassTemplateFromPack(Context context,
                                                    String packName, String classAllPath, String optDiretorys) {
        DexClassLoader dcl = new DexClassLoader(packName, optDiretorys, null,
                context.getClassLoader());
        try {
            return dcl.loadClass(classAllPath);
        } catch (Exception e) {
            Logger.i(TAG, "Load class exception:" + e.toString());
            return null;
        }
    }

    /**
     * getDeclaredField looks only at the runtime class of instance, so a field declared in a
     * superclass throws NoSuchFieldException. A null instance throws NullPointerException. Private
     * fields can be read because access checks are lifted for the read.
     */
    public static Object getFieldValue(Object instance, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = instance.getClass().getDeclaredField(fieldName);
        boolean accessible = field.isAccessible();
        try {
            if (!accessible) {
                field.setAccessible(true);
            }
            return field.get(instance);
        } finally {
            field.setAccessible(accessible);
        }
    }


    /**
     * Reads a static field of the named class; field.get(null) throws NullPointerException for an
     * instance field. Returns null when the class cannot be found.
     */
    public static Object getFieldValueByClazzName(String name, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Class<?> reflectionClass = null;
        try {
            reflectionClass = getReflectionClass(name);
        } catch (ClassNotFoundException e) {
            Logger.i(TAG, "createInstanceOfClassByClazzName name = " + name + ",  exception = " + e.getMessage());
        }
        if (reflectionClass == null) {
            return null;
        }
        Field field = reflectionClass.getDeclaredField(fieldName);
        boolean accessible = field.isAccessible();
        try {
            if (!accessible) {
                field.setAccessible(true);
            }
            return field.get(null);
        } finally {
            field.setAccessible(accessible);
        }
    }

    /**
     * Returns null on any exception, which looks the same as a field that holds null.
     */
    public static Object getFieldValueQuietly(Object instance, String fieldName) {
        Object object = null;
        try {
            object = getFieldValue(instance, fieldName);
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return object;
    }

    /**
     * Class.forName with one argument initializes the class, so its static initializers run on the
     * first lookup.
     */
    public static Class<?> getReflectionClass(String name)
            throws ClassNotFoundException {
        return Class.forName(name);
    }

    /**
     * True only if the runtime class itself declares methodName with exactly parameterTypes;
     * inherited methods give false. A null instance throws NullPointerException.
     */
    public static boolean hasMethod(Object instance, String methodName,
                                    Class<?>... parameterTypes) {
        boolean hasMethod = false;
        try {
            instance.getClass().getDeclaredMethod(methodName,
                    parameterTypes);
            hasMethod = true;
        } catch (NoSuchMethodException e) {
            hasMethod = false;
        }
        return hasMethod;
    }


    /**
     * Catching Throwable also turns linkage errors and failures in the class's static initializer
     * into false.
     */
    public static boolean hasNecessaryClazz(String name) {
        try {
            getReflectionClass(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Calls a method declared on the runtime class of instance, private ones included. An
     * exception thrown by the target method arrives wrapped in InvocationTargetException.
     */
    public static Object invokeMethod(Object instance, String methodName,
                                      Class<?>[] parameterTypes, Object[] args)
            throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        Method method = instance.getClass().getDeclaredMethod(methodName,
                parameterTypes);
        boolean accessible = method.isAccessible();
        try {
            if (!accessible) {
                method.setAccessible(true);
            }
            return method.invoke(instance, args);
        } finally {
            method.setAccessible(accessible);
        }
    }

    /**
     * Null is returned both on failure and for void methods that succeed.
     */
    public static Object invokeMethodQuietly(Object instance,
                                             String methodName, Class<?>[] parameterTypes, Object[] args) {
        Object object = null;
        try {
            object = invokeMethod(instance, methodName, parameterTypes, args);
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return object;
    }


    /**
     * Passes null as the receiver, so an instance method here throws NullPointerException from
     * invoke.
     */
    public static Object invokeStaticMethod(Class cls, String methodName, Class<?>[] parameterTypes, Object[] objects) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method method = cls.getDeclaredMethod(methodName,
                parameterTypes);
        boolean accessible = method.isAccessible();
        try {
            if (!accessible) {
                method.setAccessible(true);
            }
            return method.invoke(null, objects);
        } finally {
            method.setAccessible(accessible);
        }
    }


    /**
     * A missing class returns null, which looks the same as a static method that returns null; a
     * missing method still throws NoSuchMethodException.
     */
    public static Object invokeStaticMethodByClazzName(String clazzName, String methodName, Class<?>[] parameterTypes, Object[] objects) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?> reflectionClass = null;
        try {
            reflectionClass = getReflectionClass(clazzName);
        } catch (ClassNotFoundException e) {
            Logger.i(TAG, "createInstanceOfClassByClazzName name = " + clazzName + ",  exception = " + e.getMessage());
        }
        if (reflectionClass == null) {
            return null;
        }
        return invokeStaticMethod(reflectionClass, methodName, parameterTypes, objects);
    }

    /**
     * Returns true whenever the write completes; failure shows up only as an exception, never as
     * false. A value of the wrong type throws IllegalArgumentException from field.set.
     */
    public static boolean setFieldValue(Object instance, String fieldName,
                                        Object value) throws NoSuchFieldException, IllegalAccessException {
        Field field = instance.getClass().getDeclaredField(fieldName);
        boolean accessible = field.isAccessible();
        try {
            if (!accessible) {
                field.setAccessible(true);
            }
            field.set(instance, value);
            return true;
        } finally {
            field.setAccessible(accessible);
        }
    }

    /**
     * False on any exception, including a null instance.
     */
    public static boolean setFieldValueQuietly(Object instance,
                                               String fieldName, Object value) {
        boolean result = false;
        try {
            result = setFieldValue(instance, fieldName, value);
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return result;
    }
}
