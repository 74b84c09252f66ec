/*
 * Wires the hunter edit screen's layout to its activity. bind looks up each required view in the
 * source by id and stores it in the matching field of the target. For clickable views it also
 * attaches a debouncing listener that forwards to target.onClick. unbind only clears the stored
 * fields, so it belongs after bind on the same target, and the listeners attached in bind stay on
 * the views.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class HunterEditActivity$$ViewBinder<T extends HunterEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception quoting the description text when an id is absent
   * from the inflated layout, so every id below must exist in the layout set before binding. The
   * target is final so the anonymous listeners can capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each cast right after reads the view just found.
    View view;
    // btn_back is both stored and made clickable, which is why its description names the field and
    // the method.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener suppresses further clicks until it re-enables itself on the main
    // thread, so a rapid double tap reaches onClick once; the activity tells the sources apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain field bindings: the view is cast to the field's declared type, and a type mismatch
    // with the layout fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_chuzu_type, "field 'tv_chuzu_type'");
    target.tv_chuzu_type = finder.castView(view, R.id.tv_chuzu_type, "field 'tv_chuzu_type'");
    view = finder.findRequiredView(source, R.id.tv_upload, "field 'tvUpload'");
    target.tvUpload = finder.castView(view, R.id.tv_upload, "field 'tvUpload'");
    view = finder.findRequiredView(source, R.id.ll_uploading, "field 'llUploading'");
    target.llUploading = finder.castView(view, R.id.ll_uploading, "field 'llUploading'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.et_danwei, "field 'etDanwei'");
    target.etDanwei = finder.castView(view, R.id.et_danwei, "field 'etDanwei'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_no_baoyou, "field 'tvNoBaoyou'");
    target.tvNoBaoyou = finder.castView(view, R.id.tv_no_baoyou, "field 'tvNoBaoyou'");
    view = finder.findRequiredView(source, R.id.gv_take_poto, "field 'gvTakePoto'");
    target.gvTakePoto = finder.castView(view, R.id.gv_take_poto, "field 'gvTakePoto'");
    // The video thumbnail and its surrounding container both forward to onClick, each under its
    // own id.
    view = finder.findRequiredView(source, R.id.iv_vedio, "field 'ivVedio' and method 'onClick'");
    target.ivVedio = finder.castView(view, R.id.iv_vedio, "field 'ivVedio'");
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
    view = finder.findRequiredView(source, R.id.btn_modify_image, "field 'btnModifyImage' and method 'onClick'");
    target.btnModifyImage = finder.castView(view, R.id.btn_modify_image, "field 'btnModifyImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.ll_details, "field 'llDetails'");
    target.llDetails = finder.castView(view, R.id.ll_details, "field 'llDetails'");
    view = finder.findRequiredView(source, R.id.et_youfei, "field 'etYoufei'");
    target.etYoufei = finder.castView(view, R.id.et_youfei, "field 'etYoufei'");
    view = finder.findRequiredView(source, R.id.ll_category, "field 'llCategory'");
    target.llCategory = finder.castView(view, R.id.ll_category, "field 'llCategory'");
    view = finder.findRequiredView(source, R.id.cb_no_reason, "field 'cbNoReason'");
    target.cbNoReason = finder.castView(view, R.id.cb_no_reason, "field 'cbNoReason'");
    view = finder.findRequiredView(source, R.id.ll_agreement, "field 'llAgreement'");
    target.llAgreement = finder.castView(view, R.id.ll_agreement, "field 'llAgreement'");
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cbAgree'");
    target.cbAgree = finder.castView(view, R.id.cb_agree, "field 'cbAgree'");
    // The publish button is stored so the activity can enable and disable it during uploads, and
    // its clicks start the publish chain in onClick.
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The scroll view is stored so the activity can scroll the form to the top when the upload
    // banner appears.
    view = finder.findRequiredView(source, R.id.sc_all, "field 'scAll'");
    target.scAll = finder.castView(view, R.id.sc_all, "field 'scAll'");
    // From here on the views only get listeners and are not stored, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.ll_type, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The delete-video icon, agreement text, add-row buttons and picker rows all share the same
    // onClick and are separated there by id.
    view = finder.findRequiredView(source, R.id.iv_del_vedio, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_no_baoyou, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_area, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_category, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field bind stored, releasing the references to the layout's views; any later use
   * of these fields on the target throws NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.tv_chuzu_type = null;
    target.tvUpload = null;
    target.llUploading = null;
    target.tvLeft = null;
    target.etContent = null;
    target.etTitle = null;
    target.etDanwei = null;
    target.tvLocation = null;
    target.tvNoBaoyou = null;
    target.gvTakePoto = null;
    target.ivVedio = null;
    target.rlVedio = null;
    target.btnModifyImage = null;
    target.etPrice = null;
    target.llDetails = null;
    target.etYoufei = null;
    target.llCategory = null;
    target.cbNoReason = null;
    target.llAgreement = null;
    target.cbAgree = null;
    target.btnPublish = null;
    target.scAll = null;
  }
}
