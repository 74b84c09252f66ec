/*
 * Connects an AllPraiseActivity to its layout. bind stores the refresh layout and the list view in
 * the target. It also sends back-button clicks to target.onClick through a debouncing listener
 * without keeping the button in a field. unbind clears the two fields.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class AllPraiseActivity$$ViewBinder<T extends AllPraiseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_list, "field 'listView'");
    // The back button is required only for its click handler, so unbind has no field to clear for
    // it.
    view = finder.findRequiredView(source, 2131296418, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.listView = null;
  }
}
