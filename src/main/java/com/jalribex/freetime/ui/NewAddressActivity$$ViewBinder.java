/*
 * Connects a NewAddressActivity's fields to views in its layout and sends their clicks to the
 * activity. bind fetches each required view from source through the finder and casts it into the
 * matching field. On the back button, the region field and the save button it also installs a
 * debouncing listener that calls target.onClick. unbind sets the six fields back to null.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class NewAddressActivity$$ViewBinder<T extends com.jalribex.freetime.ui.NewAddressActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the description string
        // names the field and method in that failure.
        view = finder.findRequiredView(source, 2131296418, "field 'btnBack' and method 'onClick'");
        target.btnBack = finder.castView(view, 2131296418, "field 'btnBack'");
        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled, so a double tap reaches onClick once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View v
                ) {
                    target.onClick(v);
                }
            });
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, 2131296602, "field 'etPhone'");
        target.etPhone = finder.castView(view, 2131296602, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_ssq, "field 'etSsq' and method 'onClick'");
        target.etSsq = finder.castView(view, R.id.et_ssq, "field 'etSsq'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View v
                ) {
                    target.onClick(v);
                }
            });
        view = finder.findRequiredView(source, R.id.et_detail, "field 'etDetail'");
        target.etDetail = finder.castView(view, R.id.et_detail, "field 'etDetail'");
        view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
        target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View v
                ) {
                    target.onClick(v);
                }
            });
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to the views.
     */
    @Override public void unbind(T target) {
        target.btnBack = null;
        target.etName = null;
        target.etPhone = null;
        target.etSsq = null;
        target.etDetail = null;
        target.btnSave = null;
    }
}
