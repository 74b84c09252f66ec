/*
 * Shows the friends list with a letter header above the first friend of each sort letter, so the
 * list must already be sorted by sort letter. Rows are built in code by Holder, not inflated.
 * getView decides on each header by asking getPositionForSection for the first row with that
 * letter, and a side bar uses the same method to jump to a letter.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenmedex.network.entity.UserInfo;
import com.jalribex.freetime.R;

import java.util.ArrayList;

/**
 * The friends list, sorted by sort letter: each row shows avatar and remark (or name), and the
 * first row of a letter shows the letter above it; the side bar finds a letter's first row.
 */
public class FocusAdapter extends BaseAdapter implements SectionIndexer {

    private final Context mContext;
    private final ArrayList<UserInfo> users;

    public FocusAdapter(Context context, ArrayList<UserInfo> users) {
        mContext = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // The list is not checked for null; callers must pass at least an empty one.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is built and its Holder stored as the tag; a recycled row gives its Holder
        // back, so views are not looked up again.
        if (convertView == null) {
            holder = new Holder(mContext);
            convertView = holder.row;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        UserInfo user = users.get(position);
        String letter = user.getSortLetters();
        // The header shows only on the first row of a letter: with letters A, A, B, rows 0 and 2
        // get headers and row 1 hides it. Each call scans the list from the start, so the cost
        // grows with list length.
        if (letter != null && !letter.isEmpty() && position == getPositionForSection(letter.charAt(0))) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(letter);
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        // No placeholder is set here; the Holder's initial drawable is only what a fresh row shows
        // before its first load.
        Glide.with(mContext).load(user.getFaceimage()).into(holder.avatar);
        String name = user.getRemarkAndname();
        // A remark that is null, empty or only spaces falls back to the nickname; otherwise the
        // trimmed remark is shown, e.g. "  Amy " shows "Amy".
        holder.name.setText(name == null || name.trim().isEmpty() ? user.getNickname() : name.trim());
        return convertView;
    }

    /** The first position whose sort letter is the given char, or -1. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < users.size(); i++) {
            String letter = users.get(i).getSortLetters();
            // The stored letter is upper-cased before comparing, so a lowercase letter matches an
            // upper-case section; the first match wins.
            if (letter != null && !letter.isEmpty() && letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // -1 when no row has the letter, e.g. a side-bar letter with no friends under it.
        return -1;
    }

    /** The sort letter (as a char) of the row. */
    @Override
    public int getSectionForPosition(int position) {
        String letter = users.get(position).getSortLetters();
        // A missing or empty sort letter reports '#'.
        return letter == null || letter.isEmpty() ? '#' : letter.charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section array is offered; lookups go through the two methods above only.
        return null;
    }

    /** A letter header above avatar and name. */
    private static class Holder {
        final LinearLayout row;
        final TextView letter;
        final ImageView avatar;
        final TextView name;

        /**
         * Builds a vertical row: a grey letter bar over a white line holding avatar and name.
         */
        Holder(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            // Padding is 10 dp in pixels: at density 2 that is 20 px, and the letter bar's top and
            // bottom take 20 / 3 = 6 px by integer division.
            int pad = (int) (10 * density);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            letter = new TextView(context);
            letter.setBackgroundColor(0xFFF1F1F1);
            letter.setTextColor(0xFF999999);
            letter.setPadding(pad, pad / 3, pad, pad / 3);
            row.addView(letter);
            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setPadding(pad, pad, pad, pad);
            line.setBackgroundColor(Color.WHITE);
            avatar = new ImageView(context);
            avatar.setImageResource(R.drawable.img_load_160x160);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setBackgroundColor(0xFFDDDDDD);
            // The avatar is a 44 dp square, e.g. 132 px at density 3.
            int size = (int) (44 * density);
            line.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTextColor(0xFF333333);
            name.setPadding(pad, 0, pad, 0);
            line.addView(name);
            row.addView(line);
        }
    }
}
