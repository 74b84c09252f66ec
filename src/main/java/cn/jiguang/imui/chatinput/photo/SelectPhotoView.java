/*
 * Shows up to 60 of the newest existing pictures from the media store in a horizontal strip and
 * keeps the ticked ones in a list. updateData rebuilds the strip and clears that list. Each cell's
 * click handler adds its item to the list or removes it, and shows or hides its tick mark. The
 * chat input reads the ticks with getSelectFiles and clears them with resetCheckState after
 * sending, which relies on the tick being each cell's second child.
 */
package cn.jiguang.imui.chatinput.photo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.jiguang.imui.chatinput.model.FileItem;

/**
 * Photo panel of the chat input: a strip of the newest pictures on the device, each can be
 * ticked to be sent.
 */
public class SelectPhotoView extends HorizontalScrollView {

    /** Pictures shown in the strip, newest first. */
    private static final int MAX_PHOTOS = 60;

    /**
     * The only child of this scroll view; its cells are rebuilt on every updateData.
     */
    private final LinearLayout strip;
    /**
     * Kept in tick order. FileItem has no equals of its own, so items match by identity, and each
     * cell finds only its own item.
     */
    private final List<FileItem> selected = new ArrayList<>();
    private final int cellSize;

    public SelectPhotoView(Context context) {
        this(context, null);
    }

    public SelectPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 110 dp per square picture, e.g. 330 px at density 3.
        cellSize = (int) (110 * context.getResources().getDisplayMetrics().density);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Reloads the newest pictures from the media store; earlier ticks are cleared. */
    public void updateData() {
        strip.removeAllViews();
        selected.clear();
        Cursor cursor = null;
        try {
            // The projection order fixes the column indices read below: 0 path, 1 name, 2 size, 3
            // date added. DATE_ADDED DESC puts the newest first.
            cursor = getContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            int count = 0;
            // count grows only for files that exist, so entries whose file is gone don't use up
            // the 60 places.
            while (cursor.moveToNext() && count < MAX_PHOTOS) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                // DATE_ADDED is in seconds, hence the multiplication to get milliseconds for Date.
                String date = format.format(new Date(cursor.getLong(3) * 1000L));
                addCell(new FileItem(path, cursor.getString(1), String.valueOf(cursor.getLong(2)), date));
                count++;
            }
        } catch (SecurityException e) {
            // Without the storage permission the strip stays empty.
            e.printStackTrace();
        } finally {
            // Closed on every path, including a SecurityException; the early return only happens
            // when the cursor is null.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void addCell(final FileItem item) {
        FrameLayout cell = new FrameLayout(getContext());
        cell.setPadding(2, 2, 2, 2);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(new File(item.getFilePath())).into(image);
        cell.addView(image, new FrameLayout.LayoutParams(cellSize, cellSize));
        final TextView tick = new TextView(getContext());
        tick.setText("✓");
        tick.setTextColor(Color.WHITE);
        tick.setBackgroundColor(0xFF3399FF);
        tick.setPadding(8, 0, 8, 0);
        tick.setVisibility(View.GONE);
        // The tick is added second, at index 1, which resetCheckState depends on.
        cell.addView(tick, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.END | android.view.Gravity.TOP));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a ticked cell removes it (remove returns true); otherwise the item is
                // appended. So taps alternate between tick and untick.
                if (selected.remove(item)) {
                    tick.setVisibility(View.GONE);
                } else {
                    selected.add(item);
                    tick.setVisibility(View.VISIBLE);
                }
            }
        });
        strip.addView(cell);
    }

    /** The ticked pictures in the order they were ticked. */
    public List<FileItem> getSelectFiles() {
        // A copy, so later ticks or a reset don't change a list already handed out.
        return new ArrayList<>(selected);
    }

    /** Unticks everything (after sending). */
    public void resetCheckState() {
        // Hides the tick in every cell but leaves the cells and their pictures in place.
        selected.clear();
        for (int i = 0; i < strip.getChildCount(); i++) {
            View cell = strip.getChildAt(i);
            if (cell instanceof FrameLayout && ((FrameLayout) cell).getChildCount() > 1) {
                ((FrameLayout) cell).getChildAt(1).setVisibility(View.GONE);
            }
        }
    }
}
