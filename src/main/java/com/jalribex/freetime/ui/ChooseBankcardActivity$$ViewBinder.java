/*
 * Binds ChooseBankcardActivity's back button, card list and new-card text to its fields. Both
 * clickable views are routed to target.onClick through ButterKnife's debouncing listener, which
 * drops rapid repeat clicks.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmedex.widget.views.MyListView;
import com.jalribex.freetime.R;

public class ChooseBankcardActivity$$ViewBinder<T extends com.jalribex.freetime.ui.ChooseBankcardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the view is absent from the layout.
    view = finder.findRequiredView(source, 2131296418, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296418, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvCard = finder.castView((View) finder.findRequiredView(source, R.id.lv_card, "field 'lvCard'"), R.id.lv_card, "field 'lvCard'");
    view = finder.findRequiredView(source, R.id.tv_new_card, "field 'tvNewCard' and method 'onClick'");
    target.tvNewCard = finder.castView(view, R.id.tv_new_card, "field 'tvNewCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the three fields so the target no longer holds references to its views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.lvCard = null;
    target.tvNewCard = null;
  }
}
