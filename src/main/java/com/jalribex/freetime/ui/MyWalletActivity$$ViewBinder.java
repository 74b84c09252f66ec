/*
 * Connects MyWalletActivity's annotated view fields to the views in source and sends their clicks
 * to target.onClick. bind looks up each view with findRequiredView, casts it into its field and,
 * for clickable ones, attaches a DebouncingOnClickListener that forwards to onClick. unbind sets
 * the same fields to null so the activity stops holding the views. tvLeft and tvTrading get no
 * click handler, and btn_right_tv gets a click handler but no field.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class MyWalletActivity$$ViewBinder<T extends com.jalribex.freetime.ui.MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description text when source holds no view with the given
    // id; this lookup uses a numeric literal id instead of an R constant.
    view = finder.findRequiredView(source, 2131296418, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296418, "field 'btnBack'");
    // The debouncing listener drops a rapid second click, so one tap starts only one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_sao, "field 'llSao' and method 'onClick'");
    target.llSao = finder.castView(view, R.id.ll_sao, "field 'llSao'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_shou, "field 'llShou' and method 'onClick'");
    target.llShou = finder.castView(view, R.id.ll_shou, "field 'llShou'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_card, "field 'llCard' and method 'onClick'");
    target.llCard = finder.castView(view, R.id.ll_card, "field 'llCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The balance text is bound without a listener because it is only read and written.
    target.tvLeft = finder.castView(finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'"), R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onClick'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_history, "field 'llHistory' and method 'onClick'");
    target.llHistory = finder.castView(view, R.id.ll_history, "field 'llHistory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.tvTrading = finder.castView(finder.findRequiredView(source, R.id.tv_trading, "field 'tvTrading'"), R.id.tv_trading, "field 'tvTrading'");
    view = finder.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onClick'");
    target.llSetting = finder.castView(view, R.id.ll_setting, "field 'llSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The right-hand title text is wired for clicks only, so there is no field to fill or to
    // clear.
    view = finder.findRequiredView(source, R.id.btn_right_tv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only fields are cleared; listeners stay on views that are dropped with the layout.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.llSao = null;
    target.llShou = null;
    target.llCard = null;
    target.tvLeft = null;
    target.llLeft = null;
    target.llHistory = null;
    target.tvTrading = null;
    target.llSetting = null;
  }
}
