/*
 * Connects WalletOutActivity's back button, list and refresh layout to their views. The back
 * button forwards to the activity's no-argument onClick, and unbind nulls all three fields again.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import com.jalribex.freetime.R;

public class WalletOutActivity$$ViewBinder<T extends com.jalribex.freetime.ui.WalletOutActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks a view, so each id
    // here must exist in the activity's layout.
    view = finder.findRequiredView(source, 2131296418, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296418, "field 'btnBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lvList'");
    target.lvList = finder.castView(view, R.id.lv_list, "field 'lvList'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.lvList = null;
    target.refresh = null;
  }
}
