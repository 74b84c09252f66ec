/*
 * Connects ServiceOrderPreActivity's nineteen annotated fields to the views of its layout. bind
 * finds each required view by id and casts it into the target's field. For the back button, the
 * add-address row, the address-detail row, the two count buttons and the pay button, it also
 * installs a debouncing click listener. That listener calls the target's single onClick, which
 * then switches on the view id. unbind sets all nineteen fields back to null, so bind must run
 * before the activity touches any of them.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class ServiceOrderPreActivity$$ViewBinder<T extends com.jalribex.freetime.ui.ServiceOrderPreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup. Each listener is attached right after its
    // cast, while view still points at the view just found.
    View view;
    // findRequiredView throws, using this description, if the id is absent. Every id here must
    // therefore exist in the layout, even ids for views the activity later hides.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener ignores a repeat click until its posted reset runs on the main
    // thread. A fast double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // rlAddress and ivLine get no listener; the activity only changes their visibility.
    view = finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress'");
    target.rlAddress = finder.castView(view, R.id.rl_address, "field 'rlAddress'");
    view = finder.findRequiredView(source, R.id.iv_line, "field 'ivLine'");
    target.ivLine = finder.castView(view, R.id.iv_line, "field 'ivLine'");
    view = finder.findRequiredView(source, R.id.ll_add_address, "field 'llAddAddress' and method 'onClick'");
    target.llAddAddress = finder.castView(view, R.id.ll_add_address, "field 'llAddAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName'");
    target.tvAddressName = finder.castView(view, R.id.tv_address_name, "field 'tvAddressName'");
    view = finder.findRequiredView(source, R.id.tv_address_phone, "field 'tvAddressPhone'");
    target.tvAddressPhone = finder.castView(view, R.id.tv_address_phone, "field 'tvAddressPhone'");
    view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'tvAddressDetail'");
    target.tvAddressDetail = finder.castView(view, R.id.tv_address_detail, "field 'tvAddressDetail'");
    // The detail row and the add-address row both get click listeners; the activity opens the same
    // address list from either one.
    view = finder.findRequiredView(source, R.id.rl_address_detail, "field 'rlAddressDetail' and method 'onClick'");
    target.rlAddressDetail = finder.castView(view, R.id.rl_address_detail, "field 'rlAddressDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.danwei_top, "field 'danweiTop'");
    target.danweiTop = finder.castView(view, R.id.danwei_top, "field 'danweiTop'");
    view = finder.findRequiredView(source, R.id.btn_num_jian, "field 'btnNumJian' and method 'onClick'");
    target.btnNumJian = finder.castView(view, R.id.btn_num_jian, "field 'btnNumJian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // castView casts to the field's declared type, so the view with id tv_num must be an editable
    // text field to match the activity's EditText declaration.
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.btn_num_add, "field 'btnNumAdd' and method 'onClick'");
    target.btnNumAdd = finder.castView(view, R.id.btn_num_add, "field 'btnNumAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_danwei, "field 'tvDanwei'");
    target.tvDanwei = finder.castView(view, R.id.tv_danwei, "field 'tvDanwei'");
    view = finder.findRequiredView(source, R.id.et_liuyan, "field 'etLiuyan'");
    target.etLiuyan = finder.castView(view, R.id.et_liuyan, "field 'etLiuyan'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    // Pay is the last binding; after it every field the activity uses for the order is set.
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned, so the activity drops its view references. Listeners
   * set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.rlAddress = null;
    target.ivLine = null;
    target.llAddAddress = null;
    target.tvAddressName = null;
    target.tvAddressPhone = null;
    target.tvAddressDetail = null;
    target.rlAddressDetail = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvPrice = null;
    target.danweiTop = null;
    target.btnNumJian = null;
    target.tvNum = null;
    target.btnNumAdd = null;
    target.tvDanwei = null;
    target.etLiuyan = null;
    target.tvTotal = null;
    target.btnPay = null;
  }
}
