/* Stand-in for the TakePhoto library (com.jph.takephoto, not served): the host of a pick. */
package com.jph.takephoto.model;

import android.app.Activity;
import android.support.v4.app.Fragment;

/** The Activity or support Fragment that starts the pickers and asks for permissions. */
public class TContextWrap {
    private final Activity activity;
    private final Fragment fragment;

    private TContextWrap(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity, null);
    }

    public static TContextWrap of(Fragment fragment) {
        return new TContextWrap(null, fragment);
    }

    /** The activity itself, or the fragment's activity. */
    public Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    /** The fragment, or null when the host is an activity. */
    public Fragment getFragment() {
        return fragment;
    }
}
