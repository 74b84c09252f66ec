/*
 * Builds a pay-password sheet in code and collects its digits in a buffer that the keypad edits
 * through onKey. getDecorView wires each key and the close key to this instance, resets the buffer
 * and replaces the boxes and the listener, so only the latest sheet's boxes are redrawn. When the
 * buffer reaches six digits, onKey empties it and hands the digits to the listener; the close key
 * empties it and reports a cancel.
 */
package com.jalribex.freetime.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit pay-password sheet with its own number keypad. The sixth digit confirms the
 * password; the close key cancels.
 */
public class PayPasswordView {

    private static final int LENGTH = 6;

    private final StringBuilder password = new StringBuilder();
    private TextView[] boxes;
    private OnPayListener listener;

    /**
     * Returns a new instance on each call, so no buffer or listener is shared between callers.
     */
    public static PayPasswordView getInstance() {
        return new PayPasswordView();
    }

    /**
     * Builds a fresh sheet: a title row with a close key, the amount as symbol + amount (for
     * example "¥100" or "数量:100"), six boxes and the keypad. Any digits typed on an earlier
     * sheet are dropped.
     */
    public View getDecorView(String title, String amount, String currencySymbol, Context context,
                             OnPayListener listener) {
        this.listener = listener;
        password.setLength(0);
        // Density turns the dp sizes below into pixels; for example, 44 dp boxes are 88 px at
        // density 2.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = text(context, "✕", 18, 0xFF999999);
        close.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password.setLength(0);
                // Reads the field at click time rather than the parameter, so the listener from
                // the latest getDecorView call on this instance is told.
                if (PayPasswordView.this.listener != null) {
                    PayPasswordView.this.listener.onCancelPay();
                }
            }
        });
        titleRow.addView(close);
        TextView titleView = text(context, "请输入支付密码", 17, 0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        View spacer = new View(context);
        // A 50 dp spacer on the right faces the close key, so the weighted title sits between
        // them.
        titleRow.addView(spacer, new LinearLayout.LayoutParams((int) (50 * density), 1));
        root.addView(titleRow);

        TextView titleText = text(context, title, 15, 0xFF666666);
        titleText.setGravity(Gravity.CENTER);
        root.addView(titleText, matchWrap());
        TextView amountText = text(context, currencySymbol + amount, 26, 0xFF333333);
        amountText.setGravity(Gravity.CENTER);
        amountText.setPadding(0, (int) (6 * density), 0, (int) (12 * density));
        root.addView(amountText, matchWrap());

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setGravity(Gravity.CENTER);
        boxes = new TextView[LENGTH];
        int boxSize = (int) (44 * density);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = text(context, "", 22, 0xFF333333);
            box.setGravity(Gravity.CENTER);
            GradientDrawable border = new GradientDrawable();
            // The stroke is at least 1 px: at density 0.75, (int) density is 0, so Math.max picks
            // 1.
            border.setStroke(Math.max(1, (int) density), 0xFFCCCCCC);
            border.setColor(Color.WHITE);
            box.setBackground(border);
            boxRow.addView(box, new LinearLayout.LayoutParams(boxSize, boxSize));
            boxes[i] = box;
        }
        boxRow.setPadding(0, 0, 0, (int) (16 * density));
        root.addView(boxRow, matchWrap());

        // The blank key at the bottom left is a grey, inert cell: onKey returns at once for an
        // empty key.
        String[][] keys = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "删除"}};
        for (String[] rowKeys : keys) {
            LinearLayout row = new LinearLayout(context);
            for (final String key : rowKeys) {
                TextView k = text(context, key, 22, 0xFF333333);
                k.setGravity(Gravity.CENTER);
                k.setBackgroundColor(key.isEmpty() ? 0xFFD2D5DB : Color.WHITE);
                k.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (52 * density), 1);
                // The 1 px margins let the row's grey background show between the keys as grid
                // lines.
                lp.setMargins(1, 1, 1, 1);
                row.addView(k, lp);
            }
            row.setBackgroundColor(0xFFD2D5DB);
            root.addView(row, matchWrap());
        }
        return root;
    }

    /** A digit fills the next box; the sixth digit hands the password over at once. */
    private void onKey(String key) {
        if (key.isEmpty()) {
            return;
        }
        if ("删除".equals(key)) {
            // Deleting on an empty buffer changes nothing.
            if (password.length() > 0) {
                password.setLength(password.length() - 1);
            }
        } else if (password.length() < LENGTH) {
            password.append(key);
        }
        // Box i shows a dot when i is below the typed length, so typing three digits fills the
        // first three boxes.
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < password.length() ? "●" : "");
        }
        if (password.length() == LENGTH) {
            String entered = password.toString();
            // The buffer is emptied before the callback and the boxes are not redrawn. After
            // typing 1 to 6, the six dots stay until the next key, which then shows one dot.
            password.setLength(0);
            if (listener != null) {
                listener.onSurePay(entered);
            }
        }
    }

    /**
     * Sizes are in sp, so the text follows the user's font scale.
     */
    private static TextView text(Context context, String s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /** Told the six digits once entered, or that the sheet was closed. */
    public interface OnPayListener {
        void onSurePay(String password);

        void onCancelPay();
    }
}
