/*
 * Connects the publish-sale layout to PublishSaleActivity. bind looks up each required view by id
 * in source through the ButterKnife Finder and casts it into the matching field on target. For ten
 * of those ids it also installs a debouncing click listener that forwards to target.onClick; some
 * ids get a field and a listener, and some get only the listener. unbind later clears the fields
 * that bind filled.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;
import com.jalribex.freetime.view.MyGridView;

/**
 * The type bound lets this binder serve PublishSaleActivity or any subclass of it, since every
 * access goes through target.
 */
public class PublishSaleActivity$$ViewBinder<T extends PublishSaleActivity>
    implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails instead of returning null when an id is absent, so the layout must
   * contain every id listed here. The description string is used only in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each block reassigns it before use.
    View view;
    // The description names both a field and a method because this id gets a field and a click
    // listener.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener forwards to the same onClick, which picks its action by switching on the
        // view id.
        target.onClick(p0);
      }
    });

    // Plain field bindings like this one are found and cast with no listener attached.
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

    // castView returns the view typed as the field declares, here MyGridView. A layout view of
    // another type makes the cast fail rather than leaving the field wrong.
    view = finder.findRequiredView(source, R.id.gv_take_poto, "field 'gvTakePoto'");
    target.gvTakePoto = finder.castView(view, R.id.gv_take_poto, "field 'gvTakePoto'");

    view = finder.findRequiredView(source, R.id.iv_vedio, "field 'ivVedio' and method 'onClick'");
    target.ivVedio = finder.castView(view, R.id.iv_vedio, "field 'ivVedio'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.rl_vedio, "field 'rlVedio' and method 'onClick'");
    target.rlVedio = finder.castView(view, R.id.rl_vedio, "field 'rlVedio'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.ll_categorys, "field 'llCategorys'");
    target.llCategorys = finder.castView(view, R.id.ll_categorys, "field 'llCategorys'");

    view = finder.findRequiredView(source, R.id.et_youfei, "field 'etYoufei'");
    target.etYoufei = finder.castView(view, R.id.et_youfei, "field 'etYoufei'");

    view = finder.findRequiredView(source, R.id.cb_no_reason, "field 'cbNoReason'");
    target.cbNoReason = finder.castView(view, R.id.cb_no_reason, "field 'cbNoReason'");

    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cbAgree'");
    target.cbAgree = finder.castView(view, R.id.cb_agree, "field 'cbAgree'");

    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.sc_all, "field 'scAll'");
    target.scAll = finder.castView(view, R.id.sc_all, "field 'scAll'");

    // From here on, ids are bound for clicks only, and no field holds these views.
    view = finder.findRequiredView(source, R.id.ll_type, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.iv_del_vedio, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.ll_no_baoyou, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.ll_area, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled. The click listeners set in bind stay on the views, and
   * the listener-only ids have no field to clear.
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
    target.llCategorys = null;
    target.etYoufei = null;
    target.cbNoReason = null;
    target.cbAgree = null;
    target.btnPublish = null;
    target.scAll = null;
  }
}
