/*
 * Connects a ForgetPaypsdActivity to the views of its layout. bind finds each required view in
 * source, casts it into the matching field, and sends clicks on the back button and the new-card
 * row to the activity's onClick. unbind clears the same four fields, so it belongs after bind,
 * once those views are no longer used.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class ForgetPaypsdActivity$$ViewBinder<T extends ForgetPaypsdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296418, "field 'btnBack' and method 'onClick'");
      target.btnBack = finder.castView(view, 2131296418, "field 'btnBack'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onClick(view);
          }
        });
    target.lvList = finder.castView(finder.findRequiredView(source, R.id.lv_list, "field 'lvList'"), R.id.lv_list, "field 'lvList'");
    view = finder.findRequiredView(source, R.id.ll_new_card, "field 'llNewCard' and method 'onClick'");
      target.llNewCard = finder.castView(view, R.id.ll_new_card, "field 'llNewCard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onClick(view);
          }
        });
    target.tv_find_again = finder.castView(finder.findRequiredView(source, R.id.tv_find_again, "field 'tv_find_again'"), R.id.tv_find_again, "field 'tv_find_again'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.lvList = null;
    target.llNewCard = null;
    target.tv_find_again = null;
  }
}
