/*
 * Connects HunterCommitActivity's annotated fields and click handler to its layout. bind looks up
 * each view by id in source through the ButterKnife Finder and casts it into the matching field of
 * target. For four views it also attaches a debouncing listener that forwards the click to
 * target.onClick, where the view id picks the action. bind must run after the layout is in place
 * and before any field is read. unbind clears the fields afterwards but leaves the listeners on
 * the views.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class HunterCommitActivity$$ViewBinder<T extends com.jalribex.freetime.ui.HunterCommitActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails with an error naming the quoted field or method when the id is absent
     * from source, so every id here must exist in the layout. castView likewise reports the field
     * if the view has the wrong type. The single local view is reused for each lookup, so each
     * setOnClickListener call applies to the view found just above it.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // DebouncingOnClickListener suppresses rapid repeat clicks and calls doClick for the first
        // one. Passing p0 on lets the shared onClick switch on its id.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_add_address, "field 'llAddAddress' and method 'onClick'");
        target.llAddAddress = finder.castView(view, R.id.ll_add_address, "field 'llAddAddress'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName'");
        target.tvAddressName = finder.castView(view, R.id.tv_address_name, "field 'tvAddressName'");
        view = finder.findRequiredView(source, R.id.tv_address_phone, "field 'tvAddressPhone'");
        target.tvAddressPhone = finder.castView(view, R.id.tv_address_phone, "field 'tvAddressPhone'");
        view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'tvAddressDetail'");
        target.tvAddressDetail = finder.castView(view, R.id.tv_address_detail, "field 'tvAddressDetail'");
        view = finder.findRequiredView(source, R.id.rl_address_detail, "field 'rlAddressDetail' and method 'onClick'");
        target.rlAddressDetail = finder.castView(view, R.id.rl_address_detail, "field 'rlAddressDetail'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        // The lookups from here on feed the product card, the postage label, the message box and
        // the hunter category card that onCreate and setAddress fill.
        view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_danwei, "field 'tvDanwei'");
        target.tvDanwei = finder.castView(view, R.id.tv_danwei,
                "field 'tvDanwei'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_kuaidi, "field 'tvKuaidi'");
        target.tvKuaidi = finder.castView(view, R.id.tv_kuaidi, "field 'tvKuaidi'");
        view = finder.findRequiredView(source, R.id.et_liuyan, "field 'etLiuyan'");
        target.etLiuyan = finder.castView(view, R.id.et_liuyan, "field 'etLiuyan'");
        // The view with id tv_amount is stored in the field danweiDayTop, and onCreate writes the
        // reserved buy count into it.
        view = finder.findRequiredView(source, R.id.tv_amount, "field 'danweiDayTop'");
        target.danweiDayTop = finder.castView(view, R.id.tv_amount, "field 'danweiDayTop'");
        view = finder.findRequiredView(source, R.id.iv_hunter_image, "field 'ivHunterImage'");
        target.ivHunterImage = finder.castView(view, R.id.iv_hunter_image, "field 'ivHunterImage'");
        view = finder.findRequiredView(source, R.id.tv_hunter_category, "field 'tvHunterCategory'");
        target.tvHunterCategory = finder.castView(view, R.id.tv_hunter_category, "field 'tvHunterCategory'");
        view = finder.findRequiredView(source, R.id.tv_hunter_price, "field 'tvHunterPrice'");
        target.tvHunterPrice = finder.castView(view, R.id.tv_hunter_price, "field 'tvHunterPrice'");
        view = finder.findRequiredView(source, R.id.tv_hunter_amount, "field 'tvHunterAmount'");
        target.tvHunterAmount = finder.castView(view, R.id.tv_hunter_amount, "field 'tvHunterAmount'");
        // btn_pay is looked up only to receive a listener and has no field, which is why unbind
        // has no line for it.
        view = finder.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls all seventeen fields that bind set, so the activity drops its references to the views.
     * The click listeners stay attached and still point at target.
     */
    @Override public void unbind(T target) {
        target.btnBack = null;
        target.llAddAddress = null;
        target.tvAddressName = null;
        target.tvAddressPhone = null;
        target.tvAddressDetail = null;
        target.rlAddressDetail = null;
        target.ivImage = null;
        target.tvName = null;
        target.tvDanwei = null;
        target.tvPrice = null;
        target.tvKuaidi = null;
        target.etLiuyan = null;
        target.danweiDayTop = null;
        target.ivHunterImage = null;
        target.tvHunterCategory = null;
        target.tvHunterPrice = null;
        target.tvHunterAmount = null;
    }
}
