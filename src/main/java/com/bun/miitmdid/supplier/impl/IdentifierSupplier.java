/*
 * Implements IdSupplier around an Android Context, an initialization flag and four identifier
 * strings that start empty. Every interface method and static helper is native, so behavior comes
 * from native code registered at runtime.
 */
package com.bun.miitmdid.supplier.impl;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;
import com.bun.miitmdid.utils.SupplierListener;

public class IdentifierSupplier implements IdSupplier {
    private boolean initialized = false;

    /**
     * These start as empty strings, not null, and no Java code assigns them.
     */
    private String aaid = "";
    private String oaid = "";
    private String udid = "";
    private String vaid = "";

    /**
     * Stored without a null check.
     */
    private Context context;

    public IdentifierSupplier(Context context){
        this.context = context;
    }

    /**
     * Calling any native method before its implementation is registered throws
     * UnsatisfiedLinkError.
     */
    static native Context access$3400(IdentifierSupplier supplier);

    static native String access$3500(IdentifierSupplier supplier, String value);

    static native boolean access$3600(IdentifierSupplier supplier, boolean value);

    static native String access$3700(IdentifierSupplier supplier);

    static native boolean access$3800(IdentifierSupplier supplier);

    @Override
    public native boolean isSupported();

    @Override
    public native void a(SupplierListener listener);

    @Override
    public native boolean b();

    @Override
    public native String getAAID();

    @Override
    public native String getOAID();

    @Override
    public native String getUDID();

    @Override
    public native String getVAID();

    @Override
    public native void shutDown();

}
