/*
 * Connects WalletSettingActivity's annotated fields to the views in its layout and sends clicks to
 * its onClick. bind looks up each id with findRequiredView, casts the view to the field's type
 * with castView and stores it on the target. Six of those views also get a
 * DebouncingOnClickListener whose doClick forwards the clicked view to target.onClick, so one
 * handler can switch on the id. unbind clears the same ten fields so the target stops holding the
 * views.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class WalletSettingActivity$$ViewBinder<T extends WalletSettingActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings name the field, and the method where one applies, so a missing or
   * wrongly typed view can be reported by name. The view variable is reused: each id that needs a
   * listener is looked up once, and that same instance is both cast into the field and given the
   * listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = (Button) finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // DebouncingOnClickListener ignores a click that comes while a previous one is still being
    // handled, so a quick double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that are only displayed are looked up and cast in a single expression, with no
    // listener.
    target.tvState = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_state, "field 'tvState'"), R.id.tv_state, "field 'tvState'");
    target.tv_auth = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_auth, "field 'tv_auth'"), R.id.tv_auth, "field 'tv_auth'");
    view = (View) finder.findRequiredView(source, R.id.tv_renz, "field 'tvRenz' and method 'onClick'");
    target.tvRenz = (TextView) finder.castView(view, R.id.tv_renz, "field 'tvRenz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rightArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.rightArrow, "field 'rightArrow'"), R.id.rightArrow, "field 'rightArrow'");
    view = (View) finder.findRequiredView(source, R.id.ll_renzheng, "field 'llRenzheng' and method 'onClick'");
    target.llRenzheng = (RelativeLayout) finder.castView(view, R.id.ll_renzheng, "field 'llRenzheng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_change_psd, "field 'llChangePsd' and method 'onClick'");
    target.llChangePsd = (LinearLayout) finder.castView(view, R.id.ll_change_psd, "field 'llChangePsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_set_psd, "field 'llSetPsd' and method 'onClick'");
    target.llSetPsd = (LinearLayout) finder.castView(view, R.id.ll_set_psd, "field 'llSetPsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_forget_psd, "field 'llForgetPsd' and method 'onClick'");
    target.llForgetPsd = (LinearLayout) finder.castView(view, R.id.ll_forget_psd, "field 'llForgetPsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.changeLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.changeLayout, "field 'changeLayout'"), R.id.changeLayout, "field 'changeLayout'");
  }

  /**
   * Clears exactly the ten fields that bind set; the listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvState = null;
    target.tv_auth = null;
    target.tvRenz = null;
    target.rightArrow = null;
    target.llRenzheng = null;
    target.llChangePsd = null;
    target.llSetPsd = null;
    target.llForgetPsd = null;
    target.changeLayout = null;
  }
}
