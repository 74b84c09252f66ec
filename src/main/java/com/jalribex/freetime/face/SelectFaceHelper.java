/*
 * Builds an emoji picker inside a given panel view: a seven-column grid with one cell for each
 * face code from EmojiParser, then a final delete cell. Each cell shows its code's unicode emoji
 * as text. A tap on a face passes that code through ParseEmojiMsgUtil.getExpressionString, so the
 * listener receives a span that shows the picture; a tap on the last cell calls onFaceDeleted. The
 * listener is read on each tap, so taps before it is set do nothing.
 */
package com.jalribex.freetime.face;

import android.content.Context;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * Emoji picker panel: fills the given panel view with a grid of faces and a delete key.
 * A face is handed out as its "[name]" code already shown as a picture.
 */
public class SelectFaceHelper {

    /**
     * With codes.length faces the grid has ceil((codes.length + 1) / 7) rows; for example 20 faces
     * plus the delete key fill 3 rows.
     */
    private static final int COLUMNS = 7;
    /**
     * Label of the last cell, which is not a face code.
     */
    private static final String DELETE = "⌫";

    private final Context context;
    private final String[] codes;
    /**
     * Null until setFaceOpreateListener is called; replacing it takes effect on the next tap.
     */
    private OnFaceOprateListener listener;

    /**
     * The panel must be a ViewGroup (its visibility stays with the screen); the grid is put
     * in it once.
     */
    public SelectFaceHelper(Context context, View addFaceToolView) {
        this.context = context;
        // Fixed at construction; grid positions index this array, so position codes.length is the
        // delete key.
        this.codes = EmojiParser.getInstance(context).codes();
        if (addFaceToolView instanceof ViewGroup) {
            ViewGroup panel = (ViewGroup) addFaceToolView;
            float density = context.getResources().getDisplayMetrics().density;
            // Clearing first leaves only this grid in the panel, even when the panel is reused.
            panel.removeAllViews();
            // Four rows tall, like a keyboard; further rows scroll.
            panel.addView(createGrid(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) ((4 * 44 + 16) * density)));
        }
    }

    public void setFaceOpreateListener(OnFaceOprateListener listener) {
        this.listener = listener;
    }

    private GridView createGrid() {
        final float density = context.getResources().getDisplayMetrics().density;
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setGravity(Gravity.CENTER);
        grid.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra position after the faces for the delete key.
                return codes.length + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < codes.length ? codes[position] : DELETE;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one; every property is set again
                // below because that cell may have shown another face or the delete key.
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                cell.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, (int) (44 * density)));
                if (position < codes.length) {
                    // The emoji character is drawn by the system font at 24sp; grid cells use no
                    // bitmap.
                    cell.setText(EmojiParser.getInstance(context).unicodeOf(codes[position]));
                    cell.setContentDescription(codes[position]);
                } else {
                    cell.setText(DELETE);
                    cell.setContentDescription("删除");
                }
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                if (position < codes.length) {
                    // Only the single code is converted, so the returned span covers the whole
                    // "[name]" text as one picture.
                    listener.onFaceSelected(ParseEmojiMsgUtil.getExpressionString(context, codes[position]));
                } else {
                    listener.onFaceDeleted();
                }
            }
        });
        return grid;
    }

    /** Told the face picked (as a picture span) or that the delete key was pressed. */
    public interface OnFaceOprateListener {
        void onFaceSelected(SpannableString spannableString);

        void onFaceDeleted();
    }
}
