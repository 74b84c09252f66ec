/*
 * Shows a list of conversation entries in a RecyclerView, one inflated row per entry, with each
 * row filled and wired to the click listener by its view holder.
 */
package com.jalribex.freetime.ui.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.imui.response.ConversationBean;

import com.jalribex.freetime.R;
import com.jalribex.freetime.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListViewHolder> {

    private List<ConversationBean> callList;
    private Context mContext;
    AdapterItemViewClickListener mClickListener;

    /**
     * Starts with an empty list and no click listener, so rows are bound with a null listener
     * until data arrives.
     */
    public ConversationListAdapter(Context context) {
        this.mContext = context;
        this.callList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself; a null list shows zero rows.
     */
    public ConversationListAdapter(Context context, List<ConversationBean> callList, AdapterItemViewClickListener clickListener) {
        this.mContext = context;
        this.callList = callList;
        this.mClickListener = clickListener;
    }

    /**
     * Swaps in the new list and redraws every row.
     */
    public void setData(List<ConversationBean> callList) {
        this.callList = callList;
        notifyDataSetChanged();
    }

    @Override
    public ConversationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_conversation, null);
        return new ConversationListViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ConversationListViewHolder holder, int position) {
        if (holder != null) {
            holder.setView(mContext, callList.get(position), mClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never indexes into it.
        return callList != null ? callList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so row 3 only reuses a holder made for row 3.
        return position;
    }

}
