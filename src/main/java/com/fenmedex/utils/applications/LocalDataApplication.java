/*
 * Application subclass that keeps a static context and a lazily built default SharedPreferences,
 * so code can reach stored settings without passing a Context around.
 */
package com.fenmedex.utils.applications;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;

public class LocalDataApplication extends MultiDexApplication {

    private static LocalDataApplication instance;

    private static Context mContext;

    private static SharedPreferences mSharedPreference;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set once the platform starts the app, so later getmSharedPreference calls find a
        // context.
        mContext = getApplicationContext();
        if (mContext != null) {
            mSharedPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
        }
    }


    /**
     * Builds the preferences on first use if onCreate has not; returns null while no context is
     * recorded.
     */
    public static SharedPreferences getmSharedPreference() {
        if (mSharedPreference == null) {
            if (mContext != null) {
                mSharedPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
            }
        }
        return mSharedPreference;
    }


    /**
     * Replaces mContext on every call, even when the instance already exists.
     */
    public static LocalDataApplication getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new LocalDataApplication();
        }
        return instance;
    }

}
