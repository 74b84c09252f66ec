/* Stand-in for the TakePhoto library (com.jph.takephoto, not served): a TakePhoto call held for a permission check. */
package com.jph.takephoto.model;

import java.lang.reflect.Method;

/** One call on a TakePhoto: the object it was made on, the method and the arguments. */
public class InvokeParam {
    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
