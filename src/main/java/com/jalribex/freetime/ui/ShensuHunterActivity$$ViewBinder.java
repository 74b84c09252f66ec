/*
 * Attaches the activity's views to its fields and later releases them. bind looks up each view by
 * id in source, casts it to the field's type and stores it on target. The back button, the submit
 * button and the refund-type row also get a click listener that forwards to target.onClick, so all
 * three share one handler that switches on the view id. unbind clears every field that bind set.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class ShensuHunterActivity$$ViewBinder<T extends ShensuHunterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in source, and the quoted text names the
    // field and method for that error message. Every later lookup follows the same find-then-cast
    // pattern.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener drops a repeated tap that arrives before the previous one has been
    // processed, so a quick double tap on back or submit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_tui, "field 'tvTui'");
    target.tvTui = finder.castView(view, R.id.tv_tui, "field 'tvTui'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.et_reason, "field 'etReason'");
    target.etReason = finder.castView(view, R.id.et_reason, "field 'etReason'");
    view = finder.findRequiredView(source, R.id.gv_pinzheng, "field 'gvPinzheng'");
    target.gvPinzheng = finder.castView(view, R.id.gv_pinzheng, "field 'gvPinzheng'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_delivery, "field 'llDeliery'");
    target.llDeliery = finder.castView(view, R.id.ll_delivery, "field 'llDeliery'");
    view = finder.findRequiredView(source, R.id.ll_return, "field 'llReturn'");
    target.llReturn = finder.castView(view, R.id.ll_return, "field 'llReturn'");
    // The refund-type row gets the same forwarding listener as the two buttons, so taps on it also
    // land in target.onClick with the row as the view.
    view = finder.findRequiredView(source, R.id.ll_tui, "field 'llTui' and method 'onClick'");
    target.llTui = finder.castView(view, R.id.ll_tui, "field 'llTui'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the fields drops the activity's references to its views. After this call, any code
   * that still reads these fields gets null, so unbind must only follow a finished bind.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvTotal = null;
    target.tvTui = null;
    target.tvMoney = null;
    target.etReason = null;
    target.gvPinzheng = null;
    target.btnSubmit = null;
    target.tvTitle = null;
    target.llDeliery = null;
    target.llReturn = null;
    target.llTui = null;
  }
}
