/*
 * Wires HunterOpenActivity to its layout. bind looks up each view id in the source, casts it into
 * the target field of the same id, and attaches click handling to five ids, every one of which
 * forwards to target.onClick. unbind clears the seventeen field references afterwards. bind has to
 * run before any of those fields is read, which is why initWidget calls ButterKnife.bind right
 * after setContentView. The quoted strings only go into the error message raised when a required
 * id is missing.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

// T extends HunterOpenActivity
public class HunterOpenActivity$$ViewBinder<T extends HunterOpenActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each step is a findRequiredView followed by a castView. findRequiredView fails at once if
     * the id is absent from the source, so a layout that drops any listed id breaks binding
     * instead of leaving a null field. castView converts the view to the declared field type, for
     * example ImageView for iv_goods.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single local view is reused for every id, so a listener has to be attached before
        // view is reassigned to the next lookup.
        view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
        target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
        view = finder.findRequiredView(source, R.id.rg_join, "field 'rgJoin'");
        target.rgJoin = finder.castView(view, R.id.rg_join, "field 'rgJoin'");
        view = finder.findRequiredView(source, R.id.iv_goods, "field 'ivGoods'");
        target.ivGoods = finder.castView(view, R.id.iv_goods, "field 'ivGoods'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
        target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
        view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
        target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
        view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' " + "and method 'onClick'");
        target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, which keeps a
        // double tap from running onClick twice. onClick has no case for tv_start_time, so this
        // click reaches its default branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'");
        target.tvDeliveryAddress = finder.castView(view, R.id.tv_delivery_address, "field 'tvDeliveryAddress'");
        view = finder.findRequiredView(source, R.id.et_liuyan, "field 'etLiuyan'");
        target.etLiuyan = finder.castView(view, R.id.et_liuyan, "field 'etLiuyan'");
        view = finder.findRequiredView(source, R.id.ll_add_address, "field 'llAddAddress' " + "and method 'onClick'");
        target.llAddAddress = finder.castView(view, R.id.ll_add_address, "field 'llAddAddress'");
        // ll_add_address and rl_address_detail share a case in onClick, and both open the address
        // list.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.category_list, "field 'mCateGoryListView'");
        target.mCateGoryListView = finder.castView(view, R.id.category_list, "field 'mCateGoryListView'");
        view = finder.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName'");
        target.tvAddressName = finder.castView(view, R.id.tv_address_name, "field 'tvAddressName'");
        view = finder.findRequiredView(source, R.id.tv_address_phone, "field 'tvAddressPhone'");
        target.tvAddressPhone = finder.castView(view, R.id.tv_address_phone, "field 'tvAddressPhone'");
        view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'tvAddressDetail'");
        target.tvAddressDetail = finder.castView(view, R.id.tv_address_detail, "field 'tvAddressDetail'");
        view = finder.findRequiredView(source, R.id.rl_address_detail, "field 'rlAddressDetail' " + "and method 'onClick'");
        target.rlAddressDetail = finder.castView(view, R.id.rl_address_detail, "field 'rlAddressDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_kuaidi, "field 'tvKuaidi'");
        target.tvKuaidi = finder.castView(view, R.id.tv_kuaidi, "field 'tvKuaidi'");
        // btn_back and btn_pay are only looked up to attach listeners. They have no field, so
        // unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
        // This btn_pay listener is the entry point for the check-then-open request chain in the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * unbind nulls only the field references. The listeners stay on the views, and each one still
     * holds the target.
     */
    @Override public void unbind(T target) {
        target.tvPay = null;
        target.rgJoin = null;
        target.ivGoods = null;
        target.tvName = null;
        target.tvPrice = null;
        target.tvUnit = null;
        target.tvAmount = null;
        target.tvStartTime = null;
        target.tvDeliveryAddress = null;
        target.etLiuyan = null;
        target.llAddAddress = null;
        target.mCateGoryListView = null;
        target.tvAddressName = null;
        target.tvAddressPhone = null;
        target.tvAddressDetail = null;
        target.rlAddressDetail = null;
        target.tvKuaidi = null;
    }
}
