/*
 * Connects an AddCardActivity3 to its layout. bind looks up four required views in the source and
 * stores each in the matching target field. It sends clicks on the back, get-code and next buttons
 * to target.onClick through a debouncing listener. unbind clears all four fields so the target no
 * longer holds the views.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class AddCardActivity3$$ViewBinder<T extends AddCardActivity3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent; the text names the
    // field and method for that error message.
    view = finder.findRequiredView(source, 2131296418, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296418, "field 'btnBack'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one is handled, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // etCode gets no listener; only its text is read later.
    view = finder.findRequiredView(source, 2131296595, "field 'etCode'");
    target.etCode = finder.castView(view, 2131296595, "field 'etCode'");
    view = finder.findRequiredView(source, 2131296432, "field 'btnGetcode' and method 'onClick'");
    target.btnGetcode = finder.castView(view, 2131296432, "field 'btnGetcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.etCode = null;
    target.btnGetcode = null;
    target.btnNext = null;
  }
}
