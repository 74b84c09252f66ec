/*
 * Binds the activity's views. bind looks each layout id up in source through the finder, casts the
 * found view to the type of the matching field on target, and assigns it. For the back button,
 * call area, product image and express-state row, bind also installs a listener that forwards
 * clicks to target.onClick. unbind later sets every field that bind assigned back to null. Each
 * lookup is required, so the target's layout must already hold every listed id when bind runs, or
 * the whole bind fails.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

/**
 * ButterKnife pairs this binder with its target class by name. The bound type T lets the same
 * binder also fill the inherited fields of subclasses of the activity.
 */
public class OrderSellerDetailActivity$$ViewBinder<T extends com.jalribex.freetime.ui.OrderSellerDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is where the finder searches for each id. The required lookup throws when an id is
   * absent, and the quoted description names the field, and method where there is one, in that
   * error so the failing binding can be told apart.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description lists both the field and onClick because this one view feeds two bindings:
    // the field assignment on the next line and the click listener after it.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener collapses rapid repeated taps into one. doClick then hands the
    // view to the shared onClick, which tells the four clickable views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_address, "field 'llAddress'");
    target.llAddress = finder.castView(view, R.id.ll_address, "field 'llAddress'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is declared as a plain View, so the found view is assigned without a castView step.
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_express_state, "field 'tvExpressState'");
    target.tvExpressState = finder.castView(view, R.id.tv_express_state, "field 'tvExpressState'");
    view = finder.findRequiredView(source, R.id.iv_express_state, "field 'ivExpressState'");
    target.ivExpressState = finder.castView(view, R.id.iv_express_state, "field 'ivExpressState'");
    view = finder.findRequiredView(source, R.id.tv_express_msg, "field 'tvExpressMsg'");
    target.tvExpressMsg = finder.castView(view, R.id.tv_express_msg, "field 'tvExpressMsg'");
    view = finder.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName'");
    target.tvAddressName = finder.castView(view, R.id.tv_address_name, "field 'tvAddressName'");
    view = finder.findRequiredView(source, R.id.tv_address_phone, "field 'tvAddressPhone'");
    target.tvAddressPhone = finder.castView(view, R.id.tv_address_phone, "field 'tvAddressPhone'");
    view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'tvAddressDetail'");
    target.tvAddressDetail = finder.castView(view, R.id.tv_address_detail, "field 'tvAddressDetail'");
    view = finder.findRequiredView(source, R.id.rl_address_detail, "field 'rlAddressDetail'");
    target.rlAddressDetail = finder.castView(view, R.id.rl_address_detail, "field 'rlAddressDetail'");
    view = finder.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'onClick'");
    target.llCall = finder.castView(view, R.id.ll_call, "field 'llCall'");
    // This listener forwards to the same handler as the back button. It works because onClick
    // switches on the view id, not on which listener called it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onClick'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_code, "field 'ivCode'");
    target.ivCode = finder.castView(view, R.id.iv_code, "field 'ivCode'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_danwei1, "field 'tv_danwei1'");
    target.tv_danwei1 = finder.castView(view, R.id.tv_danwei1, "field 'tv_danwei1'");
    view = finder.findRequiredView(source, R.id.tv_danwei2, "field 'tv_danwei2'");
    target.tv_danwei2 = finder.castView(view, R.id.tv_danwei2, "field 'tv_danwei2'");
    view = finder.findRequiredView(source, R.id.tv_hour, "field 'tvHour'");
    target.tvHour = finder.castView(view, R.id.tv_hour, "field 'tvHour'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDay = finder.castView(view, R.id.tv_day, "field 'tvDay'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, R.id.tv_order_num, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.tvCategory = finder.castView(view, R.id.tv_category, "field 'tvCategory'");
    view = finder.findRequiredView(source, R.id.ll_price, "field 'llPrice'");
    target.llPrice = finder.castView(view, R.id.ll_price, "field 'llPrice'");
    // This row is bound the same way even though the activity sets it to GONE for some order
    // types. A GONE view takes no taps, so its listener only fires while the row is shown.
    view = finder.findRequiredView(source, R.id.ll_express_state, "field 'll_express_state' and method 'onClick'");
    target.ll_express_state = finder.castView(view, R.id.ll_express_state, "field 'll_express_state'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_backtime, "field 'llBacktime'");
    target.llBacktime = finder.castView(view, R.id.ll_backtime, "field 'llBacktime'");
    view = finder.findRequiredView(source, R.id.tv_code_disc, "field 'tv_code_disc'");
    target.tv_code_disc = finder.castView(view, R.id.tv_code_disc, "field 'tv_code_disc'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tv_create_time'");
    target.tv_create_time = finder.castView(view, R.id.tv_create_time, "field 'tv_create_time'");
    view = finder.findRequiredView(source, R.id.tv_liuyan, "field 'tv_liuyan'");
    target.tv_liuyan = finder.castView(view, R.id.tv_liuyan, "field 'tv_liuyan'");
    view = finder.findRequiredView(source, R.id.ll_liuyan, "field 'llLiuyan'");
    target.llLiuyan = finder.castView(view, R.id.ll_liuyan, "field 'llLiuyan'");
    view = finder.findRequiredView(source, R.id.ll_category, "field 'llCategory'");
    target.llCategory = finder.castView(view, R.id.ll_category, "field 'llCategory'");
    // lvGoods is cast to the app's list view subtype, so castView throws if the element with this
    // id in the layout is of another class.
    view = finder.findRequiredView(source, R.id.lv_goods, "field 'lvGoods'");
    target.lvGoods = finder.castView(view, R.id.lv_goods, "field 'lvGoods'");
  }

  /**
   * Clears every reference that bind set, so the target no longer holds views once its layout is
   * torn down. The click listeners attached in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.llAddress = null;
    target.line = null;
    target.tvExpressState = null;
    target.ivExpressState = null;
    target.tvExpressMsg = null;
    target.tvAddressName = null;
    target.tvAddressPhone = null;
    target.tvAddressDetail = null;
    target.rlAddressDetail = null;
    target.llCall = null;
    target.ivImage = null;
    target.ivCode = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvPrice = null;
    target.tv_danwei1 = null;
    target.tv_danwei2 = null;
    target.tvHour = null;
    target.tvDay = null;
    target.tvTotal = null;
    target.tv_state = null;
    target.tvOrderNum = null;
    target.tvCategory = null;
    target.llPrice = null;
    target.ll_express_state = null;
    target.llBacktime = null;
    target.tv_code_disc = null;
    target.tv_create_time = null;
    target.tv_liuyan = null;
    target.llLiuyan = null;
    target.llCategory = null;
    target.lvGoods = null;
  }
}
