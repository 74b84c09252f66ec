package com.jalribex.freetime.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts between the "[name]" face codes typed in an input box and the text that is sent
 * (unicode emoji), and turns codes into pictures for display.
 */
public class ParseEmojiMsgUtil {

    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    /** The text to send: every face code in the input becomes its unicode emoji. */
    public static String convertToMsg(CharSequence input, Context context) {
        if (input == null) {
            return "";
        }
        EmojiParser parser = EmojiParser.getInstance(context);
        String text = input.toString();
        Matcher matcher = CODE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String unicode = parser.unicodeOf(matcher.group());
            matcher.appendReplacement(out, Matcher.quoteReplacement(unicode != null ? unicode : matcher.group()));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /** The text with every face code shown as its picture (at the size of 20sp text). */
    public static SpannableString getExpressionString(Context context, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        EmojiParser parser = EmojiParser.getInstance(context);
        Matcher matcher = CODE.matcher(spannable);
        int size = (int) (20 * context.getResources().getDisplayMetrics().scaledDensity);
        while (matcher.find()) {
            String unicode = parser.unicodeOf(matcher.group());
            if (unicode == null) {
                continue;
            }
            Drawable drawable = faceDrawable(context, unicode, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** A square picture of the emoji, drawn from the system emoji font. */
    static Drawable faceDrawable(Context context, String unicode, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size * 0.85f);
        paint.setTextAlign(Paint.Align.CENTER);
        float y = size / 2f - (paint.ascent() + paint.descent()) / 2f;
        canvas.drawText(unicode, size / 2f, y, paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
