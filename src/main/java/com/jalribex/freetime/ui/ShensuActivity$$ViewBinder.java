/*
 * Connects ShensuActivity's layout to its fields and click handler through ButterKnife. bind looks
 * up each required view by resource id, casts it to the field's type and stores it on the target.
 * Three of those views, btn_back, ll_tui and btn_submit, also get a listener that forwards to
 * target.onClick. unbind clears the same twelve fields. ShensuActivity.onCreate calls
 * ButterKnife.bind only after setContentView, so the ids can already be found.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

/**
 * ButterKnife's binder for ShensuActivity; the bound-type parameter lets it also serve subclasses
 * of the activity.
 */
public class ShensuActivity$$ViewBinder<T extends ShensuActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup; the click listeners are attached to whatever view
        // it holds at that moment.
        View view;
        // findRequiredView fails with the given description if the id is absent, so a layout
        // missing any of these twelve views stops binding at that point.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = (Button) finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // The debouncing listener drops repeated clicks that arrive in quick succession, so a
        // double tap on back or submit calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
        target.ivImage = (ImageView) finder.castView(view, R.id.iv_image, "field 'ivImage'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
        target.tvTotal = (TextView) finder.castView(view, R.id.tv_total, "field 'tvTotal'");
        view = finder.findRequiredView(source, R.id.tv_tui, "field 'tvTui'");
        target.tvTui = (TextView) finder.castView(view, R.id.tv_tui, "field 'tvTui'");
        view = finder.findRequiredView(source, R.id.ll_tui, "field 'llTui' and method 'onClick'");
        target.llTui = (LinearLayout) finder.castView(view, R.id.ll_tui, "field 'llTui'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = (TextView) finder.castView(view, R.id.tv_money, "field 'tvMoney'");
        view = finder.findRequiredView(source, R.id.et_reason, "field 'etReason'");
        target.etReason = (EditText) finder.castView(view, R.id.et_reason, "field 'etReason'");
        view = finder.findRequiredView(source, R.id.gv_pinzheng, "field 'gvPinzheng'");
        target.gvPinzheng = (GridView) finder.castView(view, R.id.gv_pinzheng, "field 'gvPinzheng'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    }

    /**
     * Clears every field that bind set, so the activity no longer points at views of a torn-down
     * layout.
     */
    @Override
    public void unbind(T target) {
        target.btnBack = null;
        target.ivImage = null;
        target.tvName = null;
        target.tvContent = null;
        target.tvTotal = null;
        target.tvTui = null;
        target.llTui = null;
        target.tvMoney = null;
        target.etReason = null;
        target.gvPinzheng = null;
        target.btnSubmit = null;
        target.tvTitle = null;
    }
}
