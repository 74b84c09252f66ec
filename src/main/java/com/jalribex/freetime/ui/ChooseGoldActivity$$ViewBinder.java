/*
 * Connects ChooseGoldActivity to its layout: bind looks up the back button and the eight amount
 * rows by id and stores each in its field. It gives every one of them a click listener that calls
 * the activity's single onClick, so the activity's switch on the view id decides what each tap
 * does. unbind sets all nine fields back to null. Only the fields are cleared; the click listeners
 * stay on the views.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class ChooseGoldActivity$$ViewBinder<T extends ChooseGoldActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the description string if the layout has
    // no view with this id. castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener ignores rapid repeat clicks, then passes the view to doClick,
    // which forwards it to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each amount row is bound the same way as the back button and shares the one onClick handler.
    view = finder.findRequiredView(source, R.id.ll_10, "field 'll10' and method 'onClick'");
    target.ll10 = finder.castView(view, R.id.ll_10, "field 'll10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_50, "field 'll50' and method 'onClick'");
    target.ll50 = finder.castView(view, R.id.ll_50, "field 'll50'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_100, "field 'll100' and method 'onClick'");
    target.ll100 = finder.castView(view, R.id.ll_100, "field 'll100'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_300, "field 'll300' and method 'onClick'");
    target.ll300 = finder.castView(view, R.id.ll_300, "field 'll300'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_500, "field 'll500' and method 'onClick'");
    target.ll500 = finder.castView(view, R.id.ll_500, "field 'll500'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_700, "field 'll700' and method 'onClick'");
    target.ll700 = finder.castView(view, R.id.ll_700, "field 'll700'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_1000, "field 'll1000' and method 'onClick'");
    target.ll1000 = finder.castView(view, R.id.ll_1000, "field 'll1000'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_2000, "field 'll2000' and method 'onClick'");
    target.ll2000 = finder.castView(view, R.id.ll_2000, "field 'll2000'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.ll10 = null;
    target.ll50 = null;
    target.ll100 = null;
    target.ll300 = null;
    target.ll500 = null;
    target.ll700 = null;
    target.ll1000 = null;
    target.ll2000 = null;
  }
}
