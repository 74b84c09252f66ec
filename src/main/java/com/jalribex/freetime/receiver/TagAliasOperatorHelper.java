package com.jalribex.freetime.receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands JPush alias operations to the push SDK, so that pushes can address the logged-in user.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    /** Sets the alias, replacing any earlier one. */
    public static final int ACTION_SET = 2;

    private static TagAliasOperatorHelper instance;

    private TagAliasOperatorHelper() {
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * Runs one operation; sequence identifies it in the SDK's answer.
     */
    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean == null || !bean.isAliasAction) {
            return;
        }
        if (bean.action == ACTION_SET) {
            JPushInterface.setAlias(context.getApplicationContext(), sequence, bean.alias);
        } else {
            Log.w(TAG, "unsupported alias action " + bean.action);
        }
    }

    /** One tag or alias operation. */
    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
