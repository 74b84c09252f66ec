/*
 * Connects PublishServiceActivity to its layout. bind finds each required view in the source by
 * resource id, casts it to the field's type and stores it in the activity. For the ten clickable
 * ids it also attaches a debouncing listener that forwards to the activity's single onClick.
 * unbind clears those same fields so the activity no longer holds the views. bind must run after
 * the layout is set on the source, because every lookup is a required one.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;
import com.jalribex.freetime.view.MyGridView;

/**
 * T is bounded by PublishServiceActivity so that bind and unbind can write that activity's
 * package-private view fields directly from this same package.
 */
public class PublishServiceActivity$$ViewBinder<T extends PublishServiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout without one of these ids fails here,
   * with the quoted field description in the error, instead of leaving a field null. The local
   * view is reused for each id in turn, and each click listener is attached before view is
   * reassigned to the next id.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onClick only once. Every handler here passes the
    // clicked view on, which lets onClick switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_upload, "field 'tvUpload'");
    target.tvUpload = finder.castView(view, R.id.tv_upload, "field 'tvUpload'");
    view = finder.findRequiredView(source, R.id.ll_uploading, "field 'llUploading'");
    target.llUploading = finder.castView(view, R.id.ll_uploading, "field 'llUploading'");
    view = finder.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onClick'");
    target.llType = finder.castView(view, R.id.ll_type, "field 'llType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.gv_take_poto, "field 'gvTakePoto'");
    target.gvTakePoto = finder.castView(view, R.id.gv_take_poto, "field 'gvTakePoto'");
    // ivVedio, ivDelVedio and rlVedio all forward to onClick, but the activity's switch has cases
    // only for the first two ids, so a tap that lands on rlVedio itself does nothing there.
    view = finder.findRequiredView(source, R.id.iv_vedio, "field 'ivVedio' and method 'onClick'");
    target.ivVedio = finder.castView(view, R.id.iv_vedio, "field 'ivVedio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_del_vedio, "field 'ivDelVedio' and method 'onClick'");
    target.ivDelVedio = finder.castView(view, R.id.iv_del_vedio, "field 'ivDelVedio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_vedio, "field 'rlVedio' and method 'onClick'");
    target.rlVedio = finder.castView(view, R.id.rl_vedio, "field 'rlVedio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.tv_discount_type, "field 'tvDiscountType'");
    target.tvDiscountType = finder.castView(view, R.id.tv_discount_type, "field 'tvDiscountType'");
    view = finder.findRequiredView(source, R.id.tv_wrok_type, "field 'tv_wrok_type'");
    target.tv_wrok_type = finder.castView(view, R.id.tv_wrok_type, "field 'tv_wrok_type'");
    view = finder.findRequiredView(source, R.id.ll_discount_type, "field 'llDiscountType' and method 'onClick'");
    target.llDiscountType = finder.castView(view, R.id.ll_discount_type, "field 'llDiscountType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.ll_area, "field 'llArea' and method 'onClick'");
    target.llArea = finder.castView(view, R.id.ll_area, "field 'llArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // cbAgree gets no listener here; the activity adds its checked-change listener itself in
    // onCreate.
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cbAgree'");
    target.cbAgree = finder.castView(view, R.id.cb_agree, "field 'cbAgree'");
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onClick'");
    target.tvAgree = finder.castView(view, R.id.tv_agree, "field 'tvAgree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnPublish gets its listener whatever its enabled state is. A disabled button delivers no
    // clicks, and that is how the activity's agree checkbox and in-flight uploads gate publishing.
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sc_all, "field 'scAll'");
    target.scAll = finder.castView(view, R.id.sc_all, "field 'scAll'");
    view = finder.findRequiredView(source, R.id.tv_service_time, "field 'tvServiceTime'");
    target.tvServiceTime = finder.castView(view, R.id.tv_service_time, "field 'tvServiceTime'");
    view = finder.findRequiredView(source, R.id.ll_service_time, "field 'llServiceTime' and method 'onClick'");
    target.llServiceTime = finder.castView(view, R.id.ll_service_time, "field 'llServiceTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay attached to the views and
   * keep their reference to target.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.progressBar = null;
    target.tvUpload = null;
    target.llUploading = null;
    target.llType = null;
    target.etTitle = null;
    target.tvLeft = null;
    target.etContent = null;
    target.gvTakePoto = null;
    target.ivVedio = null;
    target.ivDelVedio = null;
    target.rlVedio = null;
    target.etPrice = null;
    target.tvDiscountType = null;
    target.tv_wrok_type = null;
    target.llDiscountType = null;
    target.tvLocation = null;
    target.llArea = null;
    target.cbAgree = null;
    target.tvAgree = null;
    target.btnPublish = null;
    target.scAll = null;
    target.tvServiceTime = null;
    target.llServiceTime = null;
  }
}
