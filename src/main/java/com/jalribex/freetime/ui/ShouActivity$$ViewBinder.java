/*
 * Finds the activity's back button and QR image in the source, stores them in the target's fields,
 * and sends clicks on both to target.onClick through debouncing listeners; unbind clears the same
 * two fields.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class ShouActivity$$ViewBinder<T extends ShouActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error that findRequiredView raises when no view with
    // this id is found.
    view = finder.findRequiredView(source, 2131296418, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296418, "field 'btnBack'");
    // DebouncingOnClickListener drops repeated taps that come in quick succession, so one tap
    // makes one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qrocde, "field 'ivQrocde' and method 'onClick'");
    target.ivQrocde = finder.castView(view, R.id.iv_qrocde, "field 'ivQrocde'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clearing both fields lets the activity stop referencing its views once they are released.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.ivQrocde = null;
  }
}
