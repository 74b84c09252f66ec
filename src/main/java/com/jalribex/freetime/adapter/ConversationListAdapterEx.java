package com.jalribex.freetime.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * The RongCloud conversation list's adapter as the old chat tab (ChatFragment) uses it: the kit's
 * own rows, made on the kit's context.
 */
public class ConversationListAdapterEx extends ConversationListAdapter {

    public ConversationListAdapterEx(Context context) {
        super(context);
    }
}
