/*
 * Connects PublishEvaActivity's annotated fields and click handler to its inflated layout. bind
 * looks up each of the thirteen views by id in source, casts it to the field's type and stores it
 * on the target. The back and submit buttons also get click listeners that forward to
 * target.onClick. unbind reverses bind by clearing the same thirteen fields so the activity no
 * longer holds its views.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class PublishEvaActivity$$ViewBinder<T extends PublishEvaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description text when the id is absent from source, so every
    // one of these views must exist in the layout; one local is reused for each lookup.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener drops a further click that arrives before the main thread has
    // re-enabled it, so rapid repeated taps do not each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.publish_eva_score_rb, "field 'publishEvaScoreRb'");
    target.publishEvaScoreRb = finder.castView(view, R.id.publish_eva_score_rb, "field 'publishEvaScoreRb'");
    view = finder.findRequiredView(source, R.id.publish_eva_content_et, "field 'publishEvaContentEt'");
    target.publishEvaContentEt = finder.castView(view, R.id.publish_eva_content_et, "field 'publishEvaContentEt'");
    view = finder.findRequiredView(source, R.id.gv_show_num, "field 'gvShowNum'");
    target.gvShowNum = finder.castView(view, R.id.gv_show_num, "field 'gvShowNum'");
    // Submit shares the same onClick as back; the handler tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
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
    view = finder.findRequiredView(source, R.id.rb_zhiliang, "field 'rbZhiliang'");
    target.rbZhiliang = finder.castView(view, R.id.rb_zhiliang, "field 'rbZhiliang'");
    view = finder.findRequiredView(source, R.id.rb_sudu, "field 'rbSudu'");
    target.rbSudu = finder.castView(view, R.id.rb_sudu, "field 'rbSudu'");
    view = finder.findRequiredView(source, R.id.rg_eva, "field 'rgEva'");
    target.rgEva = finder.castView(view, R.id.rg_eva, "field 'rgEva'");
  }

  @Override public void unbind(T target) {
    // Nulls every field bind assigned; the click listeners stay on the views themselves.
    target.btnBack = null;
    target.tvTitle = null;
    target.publishEvaScoreRb = null;
    target.publishEvaContentEt = null;
    target.gvShowNum = null;
    target.btnSubmit = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvTotal = null;
    target.rbZhiliang = null;
    target.rbSudu = null;
    target.rgEva = null;
  }
}
