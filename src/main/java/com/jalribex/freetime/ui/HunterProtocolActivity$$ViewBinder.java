/*
 * Connects HunterProtocolActivity's fields and buttons to its inflated layout. bind looks up each
 * required view by id in source, casts it to the field's type and stores it on the target. It then
 * gives the back, cancel and confirm buttons click listeners that all forward to target.onClick,
 * which tells them apart by view id. unbind clears only the ten view fields; the button listeners
 * stay attached and keep a reference to the target.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class HunterProtocolActivity$$ViewBinder<T extends HunterProtocolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted description
    // names the field in that error, so a renamed or removed view stops binding at once rather
    // than leaving a null field.
    view = finder.findRequiredView(source, R.id.rg_bill, "field 'rgBill'");
    target.rgBill = finder.castView(view, R.id.rg_bill, "field 'rgBill'");
    view = finder.findRequiredView(source, R.id.rg_bill_head, "field 'rgBillHead'");
    target.rgBillHead = finder.castView(view, R.id.rg_bill_head, "field 'rgBillHead'");
    view = finder.findRequiredView(source, R.id.tv_name_title, "field 'tvNameTitle'");
    target.tvNameTitle = finder.castView(view, R.id.tv_name_title, "field 'tvNameTitle'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_tax_no, "field 'etTaxNo'");
    target.etTaxNo = finder.castView(view, R.id.et_tax_no, "field 'etTaxNo'");
    view = finder.findRequiredView(source, R.id.ll_tax_no, "field 'llTaxNo'");
    target.llTaxNo = finder.castView(view, R.id.ll_tax_no, "field 'llTaxNo'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.et_receiver, "field 'etReceiver'");
    target.etReceiver = finder.castView(view, R.id.et_receiver, "field 'etReceiver'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.ll_bill, "field 'llBill'");
    target.llBill = finder.castView(view, R.id.ll_bill, "field 'llBill'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // DebouncingOnClickListener drops further clicks that arrive before the main thread has
    // handled the first one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the three click listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.rgBill = null;
    target.rgBillHead = null;
    target.tvNameTitle = null;
    target.etName = null;
    target.etTaxNo = null;
    target.llTaxNo = null;
    target.etAddress = null;
    target.etReceiver = null;
    target.etPhone = null;
    target.llBill = null;
  }
}
