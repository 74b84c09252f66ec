/*
 * Recolors parts of a TextView's text, moves the cursor, copies to the clipboard, builds a rounded
 * label view, and formats numbers and phone strings. The coloring methods find positions with
 * indexOf, so only first occurrences count. They rebuild a SpannableStringBuilder from the plain
 * text and set it back, so any spans already on the text are dropped.
 */
package com.fenmedex.utils.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Description  关于TextView操作的一些功能
 */

public class TextViewUtil {
    /**
     * Description 改变指定TextView中这个字符串的颜色
     */
    public static void setTextSpan(TextView textView, int color, String str) {
        // A null or empty str returns with the text unchanged.
        if (str == null || str.length() == 0) {
            return;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan span;
        // If str occurs whole, its first occurrence is colored; otherwise each char of str is
        // colored at its first occurrence. For example, text "abc" with str "xc" colors only 'c'
        // at 2 to 3.
        if (textView.getText().toString().contains(str)) {
            span = new ForegroundColorSpan(color);
            int index = textView.getText().toString().indexOf(str);
            style.setSpan(span, index, index + str.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            for (int i = 0; i < str.length(); i++) {
                span = new ForegroundColorSpan(color);
                String temp = str.substring(i, i + 1);
                if (textView.getText().toString().contains(temp)) {
                    int index = textView.getText().toString().indexOf(temp);
                    style.setSpan(span, index, index + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        textView.setText(style);
    }


    /**
     * Colors the before chars just ahead of str's first occurrence and the after chars just past
     * it, leaving str itself uncolored. For example, text "abc123def" with str "123", before 2 and
     * after 1 colors "bc" and "d". str must occur and both ranges must lie inside the text, since
     * setSpan rejects out-of-range offsets.
     */
    public static void setTextSpanFromMiddleStr(TextView textView, int color, String str, int before, int after) {
        String originalStr = textView.getText().toString().trim();
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan span;
        int beforeS = originalStr.indexOf(str) - before;
        span = new ForegroundColorSpan(color);
        style.setSpan(span, beforeS, beforeS + before, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int afterS = originalStr.indexOf(str) + str.length();
        span = new ForegroundColorSpan(color);
        style.setSpan(span, afterS, afterS + after, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
    }

    /**
     * Description 改变指定TextView中这个字符串的颜色
     */
    public static void setTextSpan(TextView textView, int color, String str, boolean allchar) {
        // Unlike the three-argument form, str is not checked for null. With allchar false, a str
        // that does not occur whole colors nothing, though the text is still reset to plain.
        if (str.length() == 0) {
            return;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan span;
        if (textView.getText().toString().contains(str)) {
            span = new ForegroundColorSpan(color);
            int index = textView.getText().toString().indexOf(str);
            style.setSpan(span, index, index + str.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            if (allchar) {
                for (int i = 0; i < str.length(); i++) {
                    span = new ForegroundColorSpan(color);
                    String temp = str.substring(i, i + 1);
                    if (textView.getText().toString().contains(temp)) {
                        int index = textView.getText().toString().indexOf(temp);
                        style.setSpan(span, index, index + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        textView.setText(style);
    }


    /**
     * Description 改变指定TextView中这个字符串的颜色
     */
    public static void setSelectTextSpan(TextView textView, int color, String str) {
        // A blank str does nothing; otherwise only its first match in the text is colored.
        if (str.trim().length() == 0) {
            return;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        String currentText = textView.getText().toString();
        int index = currentText.indexOf(str);
        if (currentText.contains(str)) {
            if ((index + str.length()) <= currentText.length()) {
                style.setSpan(span, index, index + str.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(style);
    }


    /**
     * Description 选中光标最后
     *
     * @param textView
     * @param pos
     */
    public static void setTextSelection(TextView textView, int pos) {
        // Puts the cursor at the end of the text; this only happens when the text is Spannable, as
        // in an EditText.
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            Spannable spText = (Spannable) text;
            Selection.setSelection(spText, text.length());
        }
    }

    /**
     * Description 进行复制功能
     *
     * @param content
     */
    public static void copyText(Context context, String content) {
        // Replaces the primary clip with content as plain text labelled "simple text".
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("simple text", content));
    }


    /**
     * Builds white 13sp text with pixel padding over a rounded rectangle of radius 5 pixels. The
     * rectangle is filled and outlined in stroke_color, so the stroke of width stroke_With blends
     * with the fill.
     */
    public static TextView getShapeView(Context context, String name, int stroke_color, int stroke_With) {
        TextView view = new TextView(context);
        view.setTextColor(Color.parseColor("#ffffff"));
        view.setTextSize(13);
        view.setText(name);
        view.setPadding(10, 5, 10, 5);
        Color.parseColor("#ffffff");
        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setColor(stroke_color);
        drawable1.setCornerRadius(5);
        drawable1.setStroke(stroke_With, stroke_color);
        view.setBackgroundDrawable(drawable1);
        return view;
    }

    /**
     * Description 去掉小数后面无用的0
     */
    public static String cut0(double data) {
        String result = String.valueOf(data);
        // Trailing zeros go only when a dot is present: "100.0" becomes "100." and then "100",
        // while "1.5" stays as it is. The lazy 0+? still takes every trailing zero because the
        // match must end at $.
        if (result.indexOf(".") > 0) {
            //正则表达
            result = result.replaceAll("0+?$", "");//去掉多余的0
            result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return result;
    }

    public static String cutPhone(String phone) {
        // Null or empty input gives an empty result; an 11-char string keeps its first 3 and last
        // 4 chars, e.g. 12345678901 becomes 123****8901; any other length is returned as it is.
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        return phone;
    }

    public static String replaceStr(String moneyF) {
        // Only a trailing ".00" or ".0" is removed: "12.00" → "12", "12.0" → "12".
        return moneyF.replaceAll("\\.00$", "").replaceAll("\\.0$", "");
    }
}
