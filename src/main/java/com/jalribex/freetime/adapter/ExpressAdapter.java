/*
 * Lists the steps of an order's delivery track in a list view, each row the step's text and its
 * time, in the order the list holds them. The list is kept by reference and a null list shows
 * nothing.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmedex.network.entity.ExpressDetailBean;
import com.jalribex.freetime.R;

import java.util.ArrayList;

/**
 * The steps of an order's logistics track, newest first as the server sends them.
 */
public class ExpressAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<ExpressDetailBean.Express> steps;

    public ExpressAdapter(Context context, ArrayList<ExpressDetailBean.Express> steps) {
        mContext = context;
        this.steps = steps;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never reached with it.
        return steps == null ? 0 : steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are refilled completely below, so no step's text lingers.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_express, parent, false);
        }
        // Steps are read in list order; the adapter does no sorting of its own.
        ExpressDetailBean.Express step = steps.get(position);
        ((TextView) convertView.findViewById(R.id.tv_context)).setText(step.getContext());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(step.getTime());
        return convertView;
    }
}
