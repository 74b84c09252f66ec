/*
 * Binds the views of an AddCardActivity by finding each required view in the source, casting it
 * into the target's field, and forwarding clicks on the back and next buttons to the target's
 * onClick through a debouncing listener. unbind nulls the same four fields.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class AddCardActivity$$ViewBinder<T extends AddCardActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same local view holds the back button for both the cast and the listener; the two
        // text fields below need no listener and are cast inline.
        view = (View) finder.findRequiredView(source, 2131296418, "field 'btnBack' and method 'onClick'");
        target.btnBack = (Button) finder.castView(view, 2131296418, "field 'btnBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // A missing id or a view of the wrong type makes findRequiredView or castView throw,
        // naming the field.
        target.etName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
        target.etNum = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_num, "field 'etNum'"), R.id.et_num, "field 'etNum'");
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
        // Clearing the fields lets the target drop its view references once unbound.
        target.btnBack = null;
        target.etName = null;
        target.etNum = null;
        target.btnNext = null;
    }

}
