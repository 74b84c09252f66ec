/*
 * Connects WalletLeftActivity's fields and click handling to the views of its layout. bind looks
 * up seven views and stores each in its matching field. For four of them (btnBack, btnOut,
 * btnRightTv, refundAgainBtn) it also attaches a listener that forwards the click to
 * target.onClick, which tells them apart by view id. unbind clears the same seven fields.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import com.jalribex.freetime.R;

public class WalletLeftActivity$$ViewBinder<T extends com.jalribex.freetime.ui.WalletLeftActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description if a view is missing, so every id used here
   * must exist in the layout set on the activity before bind runs.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296418, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296418, "field 'btnBack'");
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.btn_out, "field 'btnOut' and method 'onClick'");
    target.btnOut = finder.castView(view, R.id.btn_out, "field 'btnOut'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_right_tv, "field 'btnRightTv' and method 'onClick'");
    target.btnRightTv = finder.castView(view, R.id.btn_right_tv, "field 'btnRightTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The refundBtn view is stored in the refundStatus field and gets no click listener; the
    // activity only sets its text and visibility.
    view = finder.findRequiredView(source, R.id.refundBtn, "field 'refundStatus'");
    target.refundStatus = finder.castView(view, R.id.refundBtn, "field 'refundStatus'");
    view = finder.findRequiredView(source, R.id.depositTv, "field 'depositTv'");
    target.depositTv = finder.castView(view, R.id.depositTv, "field 'depositTv'");
    view = finder.findRequiredView(source, R.id.refundAgainBtn, "field 'refundAgainBtn' and method 'onClick'");
    target.refundAgainBtn = finder.castView(view, R.id.refundAgainBtn, "field 'refundAgainBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls each field bound above, so the activity stops referencing these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvLeft = null;
    target.btnOut = null;
    target.btnRightTv = null;
    target.refundStatus = null;
    target.depositTv = null;
    target.refundAgainBtn = null;
  }
}
