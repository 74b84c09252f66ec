/*
 * Binds the four view fields of a DetailHunterAdapter row holder to the views with matching ids,
 * and clears them again. bind looks up each id under the source view, failing with the quoted
 * field name when the view is missing, and casts it to the field's type. unbind sets the same four
 * fields back to null.
 */
package com.jalribex.freetime.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalribex.freetime.R;

public class DetailHunterAdapter$Holder$$ViewBinder<T extends DetailHunterAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
    view = finder.findRequiredView(source, R.id.tv_join, "field 'tvJoin'");
    target.tvJoin = finder.castView(view, R.id.tv_join, "field 'tvJoin'");
  }

  @Override
  public void unbind(T target) {
    target.ivImage = null;
    target.tv_time = null;
    target.tv_detail = null;
    target.tvJoin = null;
  }
}
