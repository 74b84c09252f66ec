/*
 * Initializes the device identifier SDK with itself as the callback and passes the resulting OAID
 * to an AppIdsUpdater. getDeviceIds marks OAID as unsupported in MyApplication for any of five
 * listed init codes, stores that code, and logs every code. Other codes leave that flag alone.
 * When the SDK calls OnSupport with a supplier, the support flag is stored and the OAID is read,
 * then the supplier is shut down and the id forwarded.
 */
package com.jalribex.freetime.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.jalribex.freetime.application.MyApplication;

public class MiitHelper implements IIdentifierListener {
    /**
     * May be null; OnSupport then reads the id without forwarding it.
     */
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        System.currentTimeMillis();
        int errCode = CallFromReflect(cxt);
        System.currentTimeMillis();
        // MdidSdk init error codes: OAID is not available
        if (errCode == 1008612) {
            MyApplication.setIsSupportOaid(false, errCode);
        } else if (errCode == 1008613) {
            MyApplication.setIsSupportOaid(false, errCode);
        } else if (errCode == 1008611) {
            MyApplication.setIsSupportOaid(false, errCode);
        } else if (errCode == 1008614) {
            MyApplication.setIsSupportOaid(false, errCode);
        } else if (errCode == 1008615) {
            MyApplication.setIsSupportOaid(false, errCode);
        }
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        MdidSdk m = new MdidSdk();
        return m.InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns before the support flag is recorded.
        if (_supplier == null) {
            return;
        }
        MyApplication.setIsSupportOaid(isSupport);
        String oaid = _supplier.getOAID();
        _supplier.shutDown();
        if (_listener != null) _listener.OnIdsAvalid(oaid);
    }


    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }
}
