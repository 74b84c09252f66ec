/*
 * Binds the bank card screen's views to the activity's fields. bind looks up the back button, the
 * card list and the add-card layout by id and stores each one on the target. Clicks on the back
 * button and the add-card layout are sent to the target's onClick. unbind sets the three fields
 * back to null.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmedex.widget.views.MyListView;
import com.jalribex.freetime.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class BankCardActivity$$ViewBinder<T extends BankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so every id bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener ignores clicks that follow each other too closely, so a quick double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list gets no click handler here; its item long-click listener is set in the activity's
    // onCreate after binding.
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lvList'");
    target.lvList = finder.castView(view, R.id.lv_list, "field 'lvList'");
    view = finder.findRequiredView(source, R.id.ll_add_card, "field 'llAddCard' and method 'onClick'");
    target.llAddCard = finder.castView(view, R.id.ll_add_card, "field 'llAddCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.lvList = null;
    target.llAddCard = null;
  }
}
