/*
 * Copies fourteen views from SkillDetailActivity's layout into its fields by resource id, and
 * clears them again on unbind. bind looks up each view with findRequiredView and, where the field
 * type is narrower than View, casts it with castView; unbind sets the same fields back to null.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.freetime.R;

/**
 * The type parameter lets the same binder fill these fields on any subclass. The fields cannot be
 * private because this class assigns them directly.
 */
public class SkillDetailActivity$$ViewBinder<T extends SkillDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is absent from source, and castView throws if the view is
   * not of the field's type. In both cases the quoted field description names the field in the
   * error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_small_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_small_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewTitleLine'");
    // viewTitleLine and lineButton are plain View fields, so no cast is needed.
    target.viewTitleLine = view;
    view = finder.findRequiredView(source, R.id.tv_third_title, "field 'tvThirdTitle'");
    target.tvThirdTitle = finder.castView(view, R.id.tv_third_title, "field 'tvThirdTitle'");
    view = finder.findRequiredView(source, R.id.buffer, "field 'buffer'");
    target.buffer = finder.castView(view, R.id.buffer, "field 'buffer'");
    view = finder.findRequiredView(source, R.id.rl_button, "field 'llButton'");
    target.llButton = finder.castView(view, R.id.rl_button, "field 'llButton'");
    view = finder.findRequiredView(source, R.id.line_button, "field 'lineButton'");
    target.lineButton = view;
    view = finder.findRequiredView(source, R.id.btn_focus, "field 'btFocus'");
    target.btFocus = finder.castView(view, R.id.btn_focus, "field 'btFocus'");
    view = finder.findRequiredView(source, R.id.btn_reserve, "field 'btnReserve'");
    target.btnReserve = finder.castView(view, R.id.btn_reserve, "field 'btnReserve'");
    view = finder.findRequiredView(source, R.id.tv_sale_amount, "field 'tvSaleAmount'");
    target.tvSaleAmount = finder.castView(view, R.id.tv_sale_amount, "field 'tvSaleAmount'");
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait'");
    target.ivPortrait = finder.castView(view, R.id.iv_portrait, "field 'ivPortrait'");
    view = finder.findRequiredView(source, R.id.tv_pub_address, "field 'tvPubAddr'");
    target.tvPubAddr = finder.castView(view, R.id.tv_pub_address, "field 'tvPubAddr'");
    view = finder.findRequiredView(source, R.id.tv_update_time, "field 'tvUpdateTime'");
    target.tvUpdateTime = finder.castView(view, R.id.tv_update_time, "field 'tvUpdateTime'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
  }

  /**
   * Nulling each field drops the activity's references to its views. The list must match the
   * fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.tvTitle = null;
    target.viewTitleLine = null;
    target.tvThirdTitle = null;
    target.buffer = null;
    target.llButton = null;
    target.lineButton = null;
    target.btFocus = null;
    target.btnReserve = null;
    target.tvSaleAmount = null;
    target.ivPortrait = null;
    target.tvPubAddr = null;
    target.tvUpdateTime = null;
    target.tvCommentNum = null;
  }
}
