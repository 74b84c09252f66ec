/*
 * Binds the views of an AddBankcardActivityFirst: each required view is found in the source, cast
 * and stored in the matching target field. The back and next buttons also get a debouncing
 * listener that forwards clicks to the target's onClick. bind must run before any of these fields
 * is read, and unbind clears the same seven fields.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class AddBankcardActivityFirst$$ViewBinder<T extends AddBankcardActivityFirst> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for each view that needs both a field and a click listener, so the
        // listener is attached to the same instance that was just cast.
        View view;
        view = (View) finder.findRequiredView(source, 2131296418, "field 'btnBack' and method 'onClick'");
        target.btnBack = (Button) finder.castView(view, 2131296418, "field 'btnBack'");
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks before calling
        // doClick, so a double tap doesn't run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // findRequiredView throws if the id is absent from source, and castView throws if the view
        // is not of the field's type; the string names the field in that error message.
        target.tvCardType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType'"), R.id.tv_card_type, "field 'tvCardType'");
        target.etCardNum = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_card_num, "field 'etCardNum'"), R.id.et_card_num, "field 'etCardNum'");
        target.etName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
        target.etUserNum = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_user_num, "field 'etUserNum'"), R.id.et_user_num, "field 'etUserNum'");
        target.etPhone = (EditText) finder.castView((View) finder.findRequiredView(source, 2131296602, "field 'etPhone'"), 2131296602, "field 'etPhone'");
        view = (View) finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = (Button) finder.castView(view, R.id.btn_next, "field 'btnNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling each field bound above drops the target's references to the views; reading them
        // after unbind yields null.
        target.btnBack = null;
        target.tvCardType = null;
        target.etCardNum = null;
        target.etName = null;
        target.etUserNum = null;
        target.etPhone = null;
        target.btnNext = null;
    }

}
