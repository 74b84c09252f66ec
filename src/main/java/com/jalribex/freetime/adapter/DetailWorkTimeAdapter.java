/*
 * Lists a listing's weekly working hours, one row per entry: the weekday name and the start and
 * end times joined by a dash. The week number picks the name from a fixed table.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.Time;

import java.util.ArrayList;

/**
 * The working times of a listing on its detail page, one row per day: "周一" and "09:00-18:00".
 */
public class DetailWorkTimeAdapter extends BaseAdapter {
    /**
     * Indexed by week minus one: 1 is Monday through 7, Sunday.
     */
    private static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private final Context mContext;
    private final ArrayList<Time> times;

    /** A null list shows no rows. */
    public DetailWorkTimeAdapter(Context context, ArrayList<Time> times) {
        mContext = context;
        // A null list is swapped for an empty one here, so the other methods never check for null.
        this.times = times == null ? new ArrayList<Time>() : times;
    }

    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public Object getItem(int position) {
        return times.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_work_time, parent, false);
        }
        Time time = times.get(position);
        // Week 3 gives DAYS[2], "周三"; 0, 8 or a negative week gives an empty label instead of an
        // out-of-range index.
        int week = time.getWeek();
        ((TextView) convertView.findViewById(R.id.tv_week)).setText(week >= 1 && week <= 7 ? DAYS[week - 1] : "");
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(time.getStartTime() + "-" + time.getEndTime());
        return convertView;
    }
}
