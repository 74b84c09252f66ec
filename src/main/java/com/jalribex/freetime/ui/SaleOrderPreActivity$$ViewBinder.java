/*
 * Binds the views of SaleOrderPreActivity's layout into its annotated fields and routes clicks
 * back to it. bind looks up each view by resource id with the Finder, casts it to the field's type
 * and stores it on the target. Four views (btn_back, ll_add_address, rl_address_detail, btn_pay)
 * also get a listener that forwards to target.onClick. unbind clears the same sixteen fields, so
 * bind must run before the activity reads any of them.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class SaleOrderPreActivity$$ViewBinder<T extends SaleOrderPreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed to findRequiredView and castView names the field and method.
   * ButterKnife puts it in the error it raises when the id is missing from the layout or the view
   * has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for each lookup, so every listener must be attached before view is
    // reassigned.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_add_address, "field 'llAddAddress' and method 'onClick'");
    target.llAddAddress = finder.castView(view, R.id.ll_add_address, "field 'llAddAddress'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The address text views and the remaining views are bound as fields only, with no listener.
    view = finder.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName'");
    target.tvAddressName = finder.castView(view, R.id.tv_address_name, "field 'tvAddressName'");
    view = finder.findRequiredView(source, R.id.tv_address_phone, "field 'tvAddressPhone'");
    target.tvAddressPhone = finder.castView(view, R.id.tv_address_phone, "field 'tvAddressPhone'");
    view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'tvAddressDetail'");
    target.tvAddressDetail = finder.castView(view, R.id.tv_address_detail, "field 'tvAddressDetail'");
    view = finder.findRequiredView(source, R.id.rl_address_detail, "field 'rlAddressDetail' and method 'onClick'");
    target.rlAddressDetail = finder.castView(view, R.id.rl_address_detail, "field 'rlAddressDetail'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_danwei, "field 'tvDanwei'");
    target.tvDanwei = finder.castView(view, R.id.tv_danwei, "field 'tvDanwei'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    // This field keeps its underscore name, matching the activity's declaration exactly.
    view = finder.findRequiredView(source, R.id.ll_goods, "field 'll_goods'");
    target.ll_goods = finder.castView(view, R.id.ll_goods, "field 'll_goods'");
    view = finder.findRequiredView(source, R.id.tv_kuaidi, "field 'tvKuaidi'");
    target.tvKuaidi = finder.castView(view, R.id.tv_kuaidi, "field 'tvKuaidi'");
    view = finder.findRequiredView(source, R.id.et_liuyan, "field 'etLiuyan'");
    target.etLiuyan = finder.castView(view, R.id.et_liuyan, "field 'etLiuyan'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.danwei_day_top, "field 'danweiDayTop'");
    target.danweiDayTop = finder.castView(view, R.id.danwei_day_top, "field 'danweiDayTop'");
  }

  /**
   * Nulling every bound field lets the views be released with the layout. Any activity code that
   * runs after this must not touch them.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.llAddAddress = null;
    target.tvAddressName = null;
    target.tvAddressPhone = null;
    target.tvAddressDetail = null;
    target.rlAddressDetail = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvDanwei = null;
    target.tvPrice = null;
    target.ll_goods = null;
    target.tvKuaidi = null;
    target.etLiuyan = null;
    target.tvTotal = null;
    target.btnPay = null;
    target.danweiDayTop = null;
  }
}
