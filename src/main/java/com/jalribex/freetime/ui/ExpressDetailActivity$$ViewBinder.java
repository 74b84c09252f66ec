/*
 * Links ExpressDetailActivity's annotated fields to the views in its layout and routes its two
 * buttons to its onClick. bind looks up each view by id, casts it and stores it in the matching
 * field. unbind clears those same fields.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class ExpressDetailActivity$$ViewBinder<T extends ExpressDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time, reporting the field and method in the message, if the
    // layout has no view with this id.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener drops clicks that come in quick succession, so one quick double tap
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'onClick'");
    target.btnModify = finder.castView(view, R.id.btn_modify, "field 'btnModify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining seven views take no listener and are only looked up and cast to their field
    // types.
    target.tvExpressNum = finder.castView(finder.findRequiredView(source, R.id.tv_express_num, "field 'tvExpressNum'"), R.id.tv_express_num, "field 'tvExpressNum'");
    target.ivImage = finder.castView(finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'"), R.id.iv_image, "field 'ivImage'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.tvTotal = finder.castView(finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'"), R.id.tv_total, "field 'tvTotal'");
    target.tv_express_com = finder.castView(finder.findRequiredView(source, R.id.tv_express_com, "field 'tv_express_com'"), R.id.tv_express_com, "field 'tv_express_com'");
    target.lvExpress = finder.castView(finder.findRequiredView(source, R.id.lv_express, "field 'lvExpress'"), R.id.lv_express, "field 'lvExpress'");
  }

  @Override
  public void unbind(T target) {
    // Setting every bound field back to null lets the views be freed once the activity lets go of
    // them.
    target.btnBack = null;
    target.btnModify = null;
    target.tvExpressNum = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvTotal = null;
    target.tv_express_com = null;
    target.lvExpress = null;
  }
}
