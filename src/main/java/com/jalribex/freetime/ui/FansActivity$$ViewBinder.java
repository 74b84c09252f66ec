/*
 * Wires FansActivity's annotated views once its layout exists: bind looks up each required view by
 * id, casts it into the matching target field, and gives the select-all checkbox a listener that
 * forwards only the checked flag to target.onCheckedChanged. unbind clears the three view fields.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.jalribex.freetime.R;

public class FansActivity$$ViewBinder<T extends FansActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_select, "field 'rlSelect'");
    target.rlSelect = finder.castView(view, R.id.rl_select, "field 'rlSelect'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.btn_right_tv, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.btn_right_tv, "field 'mRightBtn'");
    // The checkbox is not stored in a field; only the listener created here holds the target.
    view = finder.findRequiredView(source, R.id.cb_select_all, "method 'onCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            target.onCheckedChanged(isChecked);
          }
        });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the checkbox listener set in bind stays attached.
    target.rlSelect = null;
    target.tvInfo = null;
    target.mRightBtn = null;
  }
}
