package com.net.app.request;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * Base of every request sent by {@link RequestManager}: its fields are the parameters.
 */
public abstract class NetRequest {

    public Headers getHeaders() {
        return new Headers.Builder().build();
    }

    public abstract String getHost();

    /**
     * Each instance field of the request's own classes (those below the class that declares getHost),
     * read through its public getter where there is one; null values are left out.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new LinkedHashMap<>();
        for (Class<?> c = getClass(); c != null && !declaresHost(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || params.containsKey(field.getName())) {
                    continue;
                }
                Object value = read(field);
                if (value != null) {
                    params.put(field.getName(), String.valueOf(value));
                }
            }
        }
        return params;
    }

    private static boolean declaresHost(Class<?> c) {
        try {
            c.getDeclaredMethod("getHost");
            return true;
        } catch (NoSuchMethodException e) {
            return c == NetRequest.class;
        }
    }

    private Object read(Field field) {
        String name = field.getName();
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[]{"get" + cap, "is" + cap}) {
            try {
                Method m = getClass().getMethod(getter);
                return m.invoke(this);
            } catch (NoSuchMethodException ignored) {
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            field.setAccessible(true);
            return field.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
