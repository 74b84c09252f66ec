/*
 * Finds each view of the hunter detail layout by id, casts it to the type of the matching field on
 * a HunterDetailActivity, and stores it there. For the clickable ids it also attaches a listener
 * that forwards the view to the activity's single onClick method. bind must run after the
 * activity's content view is set, because every lookup here is a required one. unbind later drops
 * the stored references by setting the same fields back to null.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

/**
 * T is bounded by HunterDetailActivity, so the assignments below can reach the package-private
 * fields declared there and the same binder also serves any subclass.
 */
public class HunterDetailActivity$$ViewBinder<T extends com.jalribex.freetime.ui.HunterDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Uses one local view variable for every id in turn. Each step is a lookup, then usually a cast
   * into a field, and for clickable ids a listener on the view that was just found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks the id up under source through the finder. When the view is absent it
    // fails with an error that quotes the description string, so every id listed here must exist
    // in the inflated layout.
    view = finder.findRequiredView(source, R.id.scroll, "field 'scrollView'");
    // castView converts the found View to the field's declared type (ScrollView here). A layout
    // whose widget at this id has a different type fails at this step, and the error again quotes
    // the description.
    target.scrollView = finder.castView(view, R.id.scroll, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Each clickable view gets its own DebouncingOnClickListener, which filters rapid repeated
    // clicks before calling target.onClick with the clicked view. The activity then tells the
    // sources apart by view id in one switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.banner_contaner, "field 'bannerContaner'");
    target.bannerContaner = finder.castView(view, R.id.banner_contaner, "field 'bannerContaner'");
    view = finder.findRequiredView(source, R.id.buffer, "field 'buffer'");
    target.buffer = finder.castView(view, R.id.buffer, "field 'buffer'");
    view = finder.findRequiredView(source, R.id.rl_vedio, "field 'rlVedio'");
    target.rlVedio = finder.castView(view, R.id.rl_vedio, "field 'rlVedio'");
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait'");
    target.ivPortrait = finder.castView(view, R.id.iv_portrait, "field 'ivPortrait'");
    view = finder.findRequiredView(source, R.id.iv_head_bg, "field 'iv_headbg'");
    target.iv_headbg = finder.castView(view, R.id.iv_head_bg, "field 'iv_headbg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_male, "field 'ivMale'");
    target.ivMale = finder.castView(view, R.id.iv_male, "field 'ivMale'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.ll_male, "field 'llMale'");
    target.llMale = finder.castView(view, R.id.ll_male, "field 'llMale'");
    view = finder.findRequiredView(source, R.id.iv_authentication, "field 'ivAuthentication'");
    target.ivAuthentication = finder.castView(view, R.id.iv_authentication, "field 'ivAuthentication'");
    // Here the view is both stored in a field and wired to onClick, which is why the description
    // names the field and the method together.
    view = finder.findRequiredView(source, R.id.btn_focus, "field 'btFocus' and method 'onClick'");
    target.btFocus = finder.castView(view, R.id.btn_focus, "field 'btFocus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_history, "field 'btHistory' and method 'onClick'");
    target.btHistory = finder.castView(view, R.id.btn_history, "field 'btHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_down, "field 'ivDown' and method 'onClick'");
    target.ivDown = finder.castView(view, R.id.iv_down, "field 'ivDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_view_times, "field 'tvViewTimes'");
    target.tvViewTimes = finder.castView(view, R.id.tv_view_times, "field 'tvViewTimes'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_small_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_small_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_hunter_price, "field 'llHunterPrice'");
    target.llHunterPrice = finder.castView(view, R.id.ll_hunter_price, "field 'llHunterPrice'");
    view = finder.findRequiredView(source, R.id.tv_hunter_price, "field 'tvHunterPrice'");
    target.tvHunterPrice = finder.castView(view, R.id.tv_hunter_price, "field 'tvHunterPrice'");
    view = finder.findRequiredView(source, R.id.tv_hunter_danwei, "field 'tvHunterdanwei'");
    target.tvHunterdanwei = finder.castView(view, R.id.tv_hunter_danwei, "field 'tvHunterdanwei'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewTitleLine'");
    // viewTitleLine is declared as a plain View, so the found view is assigned directly and no
    // cast is needed.
    target.viewTitleLine = view;
    view = finder.findRequiredView(source, R.id.evaLayout, "field 'evaLayout'");
    target.evaLayout = finder.castView(view, R.id.evaLayout, "field 'evaLayout'");
    view = finder.findRequiredView(source, R.id.tv_third_title, "field 'tvThirdTitle'");
    target.tvThirdTitle = finder.castView(view, R.id.tv_third_title, "field 'tvThirdTitle'");
    // tv_change_price is a text view that still receives clicks; onClick uses it to open the
    // price-change screen and waits for a result.
    view = finder.findRequiredView(source, R.id.tv_change_price, "field 'tv_change_price' and method 'onClick'");
    target.tv_change_price = finder.castView(view, R.id.tv_change_price, "field 'tv_change_price'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_skill_detail, "field 'tvSkillDetail'");
    target.tvSkillDetail = finder.castView(view, R.id.tv_skill_detail, "field 'tvSkillDetail'");
    view = finder.findRequiredView(source, R.id.lv_hunter, "field 'lvHunter'");
    target.lvHunter = finder.castView(view, R.id.lv_hunter, "field 'lvHunter'");
    view = finder.findRequiredView(source, R.id.lv_desc, "field 'lvDesc'");
    target.lvDesc = finder.castView(view, R.id.lv_desc, "field 'lvDesc'");
    view = finder.findRequiredView(source, R.id.ll_recommend, "field 'llRecommned'");
    target.llRecommned = finder.castView(view, R.id.ll_recommend, "field 'llRecommned'");
    view = finder.findRequiredView(source, R.id.gv_recommend, "field 'gridRecommend'");
    target.gridRecommend = finder.castView(view, R.id.gv_recommend, "field 'gridRecommend'");
    view = finder.findRequiredView(source, R.id.tv_sale_amount, "field 'tvSaleAmount'");
    target.tvSaleAmount = finder.castView(view, R.id.tv_sale_amount, "field 'tvSaleAmount'");
    view = finder.findRequiredView(source, R.id.tv_total_amount, "field 'tvTotalAmount'");
    target.tvTotalAmount = finder.castView(view, R.id.tv_total_amount, "field 'tvTotalAmount'");
    view = finder.findRequiredView(source, R.id.tv_hunter_detail, "field 'tvHunterDetail'");
    target.tvHunterDetail = finder.castView(view, R.id.tv_hunter_detail, "field 'tvHunterDetail'");
    view = finder.findRequiredView(source, R.id.rb_score, "field 'rbScore'");
    target.rbScore = finder.castView(view, R.id.rb_score, "field 'rbScore'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.lv_eva, "field 'lvEva'");
    target.lvEva = finder.castView(view, R.id.lv_eva, "field 'lvEva'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClick'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_reserve, btn_right and btn_collect follow the same pattern as btn_back: they are stored
    // in a field and their clicks are forwarded to the shared onClick.
    view = finder.findRequiredView(source, R.id.btn_reserve, "field 'btnReserve' and method 'onClick'");
    target.btnReserve = finder.castView(view, R.id.btn_reserve, "field 'btnReserve'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_collect, "field 'btnCollect' and method 'onClick'");
    target.btnCollect = finder.castView(view, R.id.btn_collect, "field 'btnCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_button, "field 'lineButton'");
    // lineButton, like viewTitleLine, is typed as View in the activity, so the raw lookup result
    // is stored.
    target.lineButton = view;
    view = finder.findRequiredView(source, R.id.tv_pub_address, "field 'tvPubAddr'");
    target.tvPubAddr = finder.castView(view, R.id.tv_pub_address, "field 'tvPubAddr'");
    // The last three ids have no field. Their views are looked up only to attach the click
    // forwarder, so onClick receives their clicks but the activity keeps no reference to them.
    view = finder.findRequiredView(source, R.id.rl_head, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_home, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_check_instructions, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order. The listeners set in bind stay on the
   * views themselves, and the three field-less views need no clearing.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.btnBack = null;
    target.bannerContaner = null;
    target.buffer = null;
    target.rlVedio = null;
    target.ivPortrait = null;
    target.iv_headbg = null;
    target.tvName = null;
    target.ivMale = null;
    target.tvAge = null;
    target.llMale = null;
    target.ivAuthentication = null;
    target.btFocus = null;
    target.btHistory = null;
    target.ivDown = null;
    target.tvViewTimes = null;
    target.tvDesc = null;
    target.tvTitle = null;
    target.llHunterPrice = null;
    target.tvHunterPrice = null;
    target.tvHunterdanwei = null;
    target.viewTitleLine = null;
    target.evaLayout = null;
    target.tvThirdTitle = null;
    target.tv_change_price = null;
    target.tvSkillDetail = null;
    target.lvHunter = null;
    target.lvDesc = null;
    target.llRecommned = null;
    target.gridRecommend = null;
    target.tvSaleAmount = null;
    target.tvTotalAmount = null;
    target.tvHunterDetail = null;
    target.rbScore = null;
    target.tvScore = null;
    target.lvEva = null;
    target.tvCommentNum = null;
    target.tvMore = null;
    target.btnReserve = null;
    target.btn_right = null;
    target.btnCollect = null;
    target.lineButton = null;
    target.tvPubAddr = null;
  }
}
