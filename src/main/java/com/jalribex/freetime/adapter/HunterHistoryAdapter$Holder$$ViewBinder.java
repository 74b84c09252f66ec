/*
 * Binds the image, time and detail views of a history-row holder by resource id, then nulls those
 * three fields in unbind so the holder releases the views.
 */
package com.jalribex.freetime.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalribex.freetime.R;

public class HunterHistoryAdapter$Holder$$ViewBinder<T extends HunterHistoryAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
  }

  @Override public void unbind(T target) {
    target.ivImage = null;
    target.tv_time = null;
    target.tv_detail = null;
  }
}
