/*
 * Binds the four views of a grid-cell holder by resource id and releases them again: bind looks up
 * each required view in the source view and casts it into the matching holder field, and unbind
 * nulls those same four fields so the holder no longer references the views.
 */
package com.jalribex.freetime.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalribex.freetime.R;

public class HunterGridAdapter$ViewHolder$$ViewBinder<T extends HunterGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the target field and is used in the library's error message when the
    // id is absent from the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_user, "field 'ivUser'");
    target.ivUser = finder.castView(view, R.id.iv_user, "field 'ivUser'");
    view = finder.findRequiredView(source, R.id.tv_click, "field 'tvClick'");
    target.tvClick = finder.castView(view, R.id.tv_click, "field 'tvClick'");
    view = finder.findRequiredView(source, R.id.tv_no, "field 'tvNo'");
    target.tvNo = finder.castView(view, R.id.tv_no, "field 'tvNo'");
    view = finder.findRequiredView(source, R.id.tv_online, "field 'tvOnline'");
    target.tvOnline = finder.castView(view, R.id.tv_online, "field 'tvOnline'");
  }

  @Override public void unbind(T target) {
    target.ivUser = null;
    target.tvClick = null;
    target.tvNo = null;
    target.tvOnline = null;
  }
}
