/*
 * Binds the views of HunterJoinActivity's layout to its annotated fields and sends their clicks to
 * its one click handler, in the form of a ButterKnife ViewBinder. bind looks up each view by
 * resource id through the Finder, casts it to the field's type and stores it on the target. The
 * pay button, the add-address row, the address-detail row and the back button also get a listener
 * that calls target.onClick. unbind nulls the same eighteen fields, so bind must have run first
 * and the layout must already be set.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

/**
 * The type bound lets one binder serve any subclass, because it only touches fields and onClick
 * declared on HunterJoinActivity, which must be visible from this package.
 */
public class HunterJoinActivity$$ViewBinder<T extends HunterJoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup, so each listener is attached right after its
    // own lookup, before the next lookup overwrites the variable.
    View view;
    // findRequiredView throws when the id is missing from the layout; the description names the
    // field and method that needed it, so the error points at the right binding.
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    // The debouncing listener suppresses a rapid second tap, so one quick double tap on pay
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'");
    target.tvSign = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
    view = finder.findRequiredView(source, R.id.iv_goods, "field 'ivGoods'");
    target.ivGoods = finder.castView(view, R.id.iv_goods, "field 'ivGoods'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_join, "field 'tvJoin'");
    target.tvJoin = finder.castView(view, R.id.tv_join, "field 'tvJoin'");
    view = finder.findRequiredView(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'");
    target.tvDeliveryAddress = finder.castView(view, R.id.tv_delivery_address, "field 'tvDeliveryAddress'");
    view = finder.findRequiredView(source, R.id.et_liuyan, "field 'etLiuyan'");
    target.etLiuyan = finder.castView(view, R.id.et_liuyan, "field 'etLiuyan'");
    view = finder.findRequiredView(source, R.id.ll_add_address, "field 'llAddAddress' and method 'onClick'");
    target.llAddAddress = finder.castView(view, R.id.ll_add_address, "field 'llAddAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName'");
    target.tvAddressName = finder.castView(view, R.id.tv_address_name, "field 'tvAddressName'");
    view = finder.findRequiredView(source, R.id.tv_address_phone, "field 'tvAddressPhone'");
    target.tvAddressPhone = finder.castView(view, R.id.tv_address_phone, "field 'tvAddressPhone'");
    view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'tvAddressDetail'");
    target.tvAddressDetail = finder.castView(view, R.id.tv_address_detail, "field 'tvAddressDetail'");
    view = finder.findRequiredView(source, R.id.rl_address_detail, "field 'rlAddressDetail' and method 'onClick'");
    target.rlAddressDetail = finder.castView(view, R.id.rl_address_detail, "field 'rlAddressDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_kuaidi, "field 'tvKuaidi'");
    target.tvKuaidi = finder.castView(view, R.id.tv_kuaidi, "field 'tvKuaidi'");
    view = finder.findRequiredView(source, R.id.category_list, "field 'mCateGoryListView'");
    target.mCateGoryListView = finder.castView(view, R.id.category_list, "field 'mCateGoryListView'");
    // The back button is bound for its click alone and has no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned, so the activity drops its view references; the
   * click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.btnPay = null;
    target.tvPay = null;
    target.tvSign = null;
    target.ivGoods = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvUnit = null;
    target.tvAmount = null;
    target.tvJoin = null;
    target.tvDeliveryAddress = null;
    target.etLiuyan = null;
    target.llAddAddress = null;
    target.tvAddressName = null;
    target.tvAddressPhone = null;
    target.tvAddressDetail = null;
    target.rlAddressDetail = null;
    target.tvKuaidi = null;
    target.mCateGoryListView = null;
  }
}
