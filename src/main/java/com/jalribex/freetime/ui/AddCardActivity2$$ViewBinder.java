/*
 * Binds the views of an AddCardActivity2: required views are found in the source, cast and stored
 * in the target. Clicks on the back button, next button and agreement text all forward to the
 * target's onClick through debouncing listeners. unbind nulls all six fields.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class AddCardActivity2$$ViewBinder<T extends AddCardActivity2> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, 2131296418, "field 'btnBack' and method 'onClick'");
        target.btnBack = (Button) finder.castView(view, 2131296418, "field 'btnBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCardType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType'"), R.id.tv_card_type, "field 'tvCardType'");
        // The agreement text is clickable, so it gets the same forwarding listener as the two
        // buttons.
        view = (View) finder.findRequiredView(source, R.id.tv_xieyi, "field 'tv_xieyi' and method 'onClick'");
        target.tv_xieyi = (TextView) finder.castView(view, R.id.tv_xieyi, "field 'tv_xieyi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The phone field is only cast and stored; its text is read later by the activity.
        target.etPhone = (EditText) finder.castView((View) finder.findRequiredView(source, 2131296602, "field 'etPhone'"), 2131296602, "field 'etPhone'");
        view = (View) finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = (Button) finder.castView(view, R.id.btn_next, "field 'btnNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The checkbox is stored without a listener; the activity reads its checked state when
        // next is pressed.
        target.cb_agree = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'"), R.id.cb_agree, "field 'cb_agree'");
    }

    @Override
    public void unbind(T target) {
        // Setting each bound field to null drops the view references after unbind.
        target.btnBack = null;
        target.tvCardType = null;
        target.tv_xieyi = null;
        target.etPhone = null;
        target.btnNext = null;
        target.cb_agree = null;
    }

}
