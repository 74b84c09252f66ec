/*
 * Connects each view in the detail screen's layout to the matching field of a DailiDetailActivity,
 * and routes clicks from ten of those views to its onClick method. bind looks up every id in
 * source through the Finder, casts the view to the field's type and stores it on target. unbind
 * later sets the same fields back to null. Every lookup is required, so the layout must already be
 * inflated when ButterKnife.bind is called on the activity.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class DailiDetailActivity$$ViewBinder<T extends DailiDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws when the id is absent from source. The quoted
   * text names the field and, where present, the click method, and only serves to word that error.
   * The local view is reused, so each listener must be attached right after the lookup it belongs
   * to and before the next lookup overwrites view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll, "field 'scrollView'");
    // castView checks the found view against the field's declared type, here ScrollView, and
    // throws with the same description if the layout uses an incompatible class.
    target.scrollView = finder.castView(view, R.id.scroll, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // ButterKnife's DebouncingOnClickListener drops further clicks until its debounce resets, so a
    // fast double tap reaches onClick once. doClick forwards the clicked view, and onClick
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.banner_contaner, "field 'bannerContaner'");
    target.bannerContaner = finder.castView(view, R.id.banner_contaner, "field 'bannerContaner'");
    view = finder.findRequiredView(source, R.id.buffer, "field 'buffer'");
    target.buffer = finder.castView(view, R.id.buffer, "field 'buffer'");
    // tv_change_price is both a field and a click source: the field lets PerForm toggle its
    // visibility, and the listener sends taps to the goods editor branch of onClick.
    view = finder.findRequiredView(source, R.id.tv_change_price, "field 'tv_change_price' and method 'onClick'");
    target.tv_change_price = finder.castView(view, R.id.tv_change_price, "field 'tv_change_price'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_vedio, "field 'rlVedio'");
    target.rlVedio = finder.castView(view, R.id.rl_vedio, "field 'rlVedio'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_male, "field 'ivMale'");
    target.ivMale = finder.castView(view, R.id.iv_male, "field 'ivMale'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.ll_male, "field 'llMale'");
    target.llMale = finder.castView(view, R.id.ll_male, "field 'llMale'");
    // ivDown gets a listener even though PerForm may hide it. A GONE view receives no taps, so the
    // listener only fires for viewers who are not the owner.
    view = finder.findRequiredView(source, R.id.iv_down, "field 'ivDown' and method 'onClick'");
    target.ivDown = finder.castView(view, R.id.iv_down, "field 'ivDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_authentication, "field 'ivAuthentication'");
    target.ivAuthentication = finder.castView(view, R.id.iv_authentication, "field 'ivAuthentication'");
    view = finder.findRequiredView(source, R.id.tv_sale_price, "field 'tvSalePrice'");
    target.tvSalePrice = finder.castView(view, R.id.tv_sale_price, "field 'tvSalePrice'");
    view = finder.findRequiredView(source, R.id.tv_take_price, "field 'tvTakePrice'");
    target.tvTakePrice = finder.castView(view, R.id.tv_take_price, "field 'tvTakePrice'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'");
    target.tv_amount = finder.castView(view, R.id.tv_amount, "field 'tv_amount'");
    view = finder.findRequiredView(source, R.id.tv_danwei, "field 'tv_danwei'");
    target.tv_danwei = finder.castView(view, R.id.tv_danwei, "field 'tv_danwei'");
    view = finder.findRequiredView(source, R.id.tv_small_title, "field 'tvSmallTitle'");
    target.tvSmallTitle = finder.castView(view, R.id.tv_small_title, "field 'tvSmallTitle'");
    // viewTitleLine is declared as a plain View, so the found view is stored directly without
    // castView. lineButton below is handled the same way.
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewTitleLine'");
    target.viewTitleLine = view;
    view = finder.findRequiredView(source, R.id.tv_third_title, "field 'tvThirdTitle'");
    target.tvThirdTitle = finder.castView(view, R.id.tv_third_title, "field 'tvThirdTitle'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_min, "field 'tvMin'");
    target.tvMin = finder.castView(view, R.id.tv_min, "field 'tvMin'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDay = finder.castView(view, R.id.tv_day, "field 'tvDay'");
    view = finder.findRequiredView(source, R.id.iv_publish, "field 'ivPublish' and method 'onClick'");
    target.ivPublish = finder.castView(view, R.id.iv_publish, "field 'ivPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_score, "field 'rbScore'");
    target.rbScore = finder.castView(view, R.id.rb_score, "field 'rbScore'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.lv_eva, "field 'lvEva'");
    target.lvEva = finder.castView(view, R.id.lv_eva, "field 'lvEva'");
    view = finder.findRequiredView(source, R.id.btn_reserve, "field 'btnReserve' and method 'onClick'");
    target.btnReserve = finder.castView(view, R.id.btn_reserve, "field 'btnReserve'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_goods, "field 'lvGoods'");
    target.lvGoods = finder.castView(view, R.id.lv_goods, "field 'lvGoods'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'iv_collect' and method 'onClick'");
    target.iv_collect = finder.castView(view, R.id.iv_collect, "field 'iv_collect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_view_times, "field 'tvViewTimes'");
    target.tvViewTimes = finder.castView(view, R.id.tv_view_times, "field 'tvViewTimes'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    // Field llButton is bound to id rl_button and receives a RelativeLayout, matching its declared
    // type despite the name.
    view = finder.findRequiredView(source, R.id.rl_button, "field 'llButton'");
    target.llButton = finder.castView(view, R.id.rl_button, "field 'llButton'");
    view = finder.findRequiredView(source, R.id.line_button, "field 'lineButton'");
    target.lineButton = view;
    view = finder.findRequiredView(source, R.id.tv_sale_amount, "field 'tvSaleAmount'");
    target.tvSaleAmount = finder.castView(view, R.id.tv_sale_amount, "field 'tvSaleAmount'");
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait'");
    target.ivPortrait = finder.castView(view, R.id.iv_portrait, "field 'ivPortrait'");
    view = finder.findRequiredView(source, R.id.tv_no_reason, "field 'tvNoReason'");
    target.tvNoReason = finder.castView(view, R.id.tv_no_reason, "field 'tvNoReason'");
    view = finder.findRequiredView(source, R.id.tv_pub_address, "field 'tvPubAddr'");
    target.tvPubAddr = finder.castView(view, R.id.tv_pub_address, "field 'tvPubAddr'");
    view = finder.findRequiredView(source, R.id.tv_update_time, "field 'tvUpdateTime'");
    target.tvUpdateTime = finder.castView(view, R.id.tv_update_time, "field 'tvUpdateTime'");
    // btn_focus and btn_check_praise below both forward to the same onClick, which tells them
    // apart only by view id.
    view = finder.findRequiredView(source, R.id.btn_focus, "field 'btFocus' and method 'onClick'");
    target.btFocus = finder.castView(view, R.id.btn_focus, "field 'btFocus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_check_praise, "field 'btCheckPraise' and method 'onClick'");
    target.btCheckPraise = finder.castView(view, R.id.btn_check_praise, "field 'btCheckPraise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
    // ll_home has no field on the activity, so only a click listener is attached. That is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_home, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the activity stops holding
   * references to its views. The click listeners are not removed here; they stay on the views, and
   * calling bind again finds all views anew.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.btnBack = null;
    target.bannerContaner = null;
    target.buffer = null;
    target.tv_change_price = null;
    target.rlVedio = null;
    target.tvName = null;
    target.ivMale = null;
    target.tvAge = null;
    target.llMale = null;
    target.ivDown = null;
    target.ivAuthentication = null;
    target.tvSalePrice = null;
    target.tvTakePrice = null;
    target.tv_amount = null;
    target.tv_danwei = null;
    target.tvSmallTitle = null;
    target.viewTitleLine = null;
    target.tvThirdTitle = null;
    target.tvDesc = null;
    target.tvMin = null;
    target.tvContent = null;
    target.tvLocation = null;
    target.tvDay = null;
    target.ivPublish = null;
    target.rbScore = null;
    target.tvScore = null;
    target.lvEva = null;
    target.btnReserve = null;
    target.lvGoods = null;
    target.btn_right = null;
    target.iv_collect = null;
    target.tvViewTimes = null;
    target.tvDistance = null;
    target.llButton = null;
    target.lineButton = null;
    target.tvSaleAmount = null;
    target.ivPortrait = null;
    target.tvNoReason = null;
    target.tvPubAddr = null;
    target.tvUpdateTime = null;
    target.btFocus = null;
    target.btCheckPraise = null;
    target.tvCommentNum = null;
  }
}
