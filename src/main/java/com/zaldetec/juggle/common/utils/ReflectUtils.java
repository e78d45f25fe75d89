/*
 * Wraps a class together with an optional instance and moves along a chain. Each field or method
 * step looks the member up from the wrapped type toward Object, makes it accessible, then reads or
 * calls it. The result is wrapped with its runtime class, or with the declared type when the value
 * is null. A null instance means static access, so a wrapper from reflect(String) can reach only
 * static members. get ends the chain and returns the value cast to whatever type the caller
 * assigns it to.
 */
package com.zaldetec.juggle.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Fluent reflection: wrap a class (static access) or an object, then read fields and call methods
 * along a chain, each step wrapping its result. A failed step throws a ReflectException.
 */
public class ReflectUtils {

    /**
     * Unchecked, so chains need no throws clauses; lookup and invocation failures arrive wrapped
     * as its cause.
     */
    public static class ReflectException extends RuntimeException {
        public ReflectException(String message) {
            super(message);
        }

        public ReflectException(Throwable cause) {
            super(cause);
        }
    }

    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    /**
     * Wraps the named class for static access.
     */
    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Wraps an object; a ReflectUtils is unwrapped to the object it holds.
     */
    public static ReflectUtils reflect(Object object) {
        // Unwrapping lets a wrapper be passed where an object is expected, without wrapping the
        // wrapper itself.
        if (object instanceof ReflectUtils) {
            object = ((ReflectUtils) object).object;
        }
        if (object == null) {
            throw new ReflectException("reflect target is null");
        }
        return new ReflectUtils(object.getClass(), object);
    }

    public static ReflectUtils on(Object object) {
        return reflect(object);
    }

    public static ReflectUtils of(Object object) {
        return reflect(object);
    }

    /**
     * Reads the named field, searched up the class hierarchy, of the wrapped object (or the
     * static field of the wrapped class).
     */
    public ReflectUtils field(String name) {
        // Climbs superclasses only, so interface constants are never reached; the first class that
        // declares the name wins, so a field hidden by a subclass is read from the subclass.
        Class<?> c = type;
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // An instance field read through a static wrapper passes a null target; f.get then
                // throws, and the exception surfaces as a ReflectException.
                Object target = Modifier.isStatic(f.getModifiers()) ? null : object;
                Object value = f.get(target);
                return new ReflectUtils(value == null ? f.getType() : value.getClass(), value);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            } catch (Exception e) {
                throw new ReflectException(e);
            }
        }
        throw new ReflectException("no field " + name + " in " + type.getName());
    }

    /**
     * Calls the named method whose parameters accept args, searched up the class hierarchy.
     */
    public ReflectUtils method(String name, Object... args) {
        Class<?> c = type;
        while (c != null) {
            // getDeclaredMethods returns methods in no fixed order, so when two overloads both
            // accept the arguments, either may run. Only the first match is tried: if it throws,
            // no other overload is attempted.
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                    try {
                        m.setAccessible(true);
                        Object target = Modifier.isStatic(m.getModifiers()) ? null : object;
                        // An exception thrown by the method itself comes wrapped in
                        // InvocationTargetException, so it is the cause of the cause of the
                        // ReflectException.
                        Object value = m.invoke(target, args);
                        return new ReflectUtils(value == null ? m.getReturnType() : value.getClass(), value);
                    } catch (Exception e) {
                        throw new ReflectException(e);
                    }
                }
            }
            c = c.getSuperclass();
        }
        throw new ReflectException("no method " + name + " in " + type.getName());
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // A null argument fits any reference parameter, but never a primitive one.
            if (args[i] == null) {
                if (params[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }

    /**
     * The cast is unchecked here, so a wrong target type fails with ClassCastException at the
     * caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }
}
