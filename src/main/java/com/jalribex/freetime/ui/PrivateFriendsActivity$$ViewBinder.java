/*
 * Binds the rl_select and tv_info views into the matching fields of a PrivateFriendsActivity and
 * forwards the checked state of cb_select_all to its onCheckedChanged. findRequiredView throws if
 * an id is absent from source. unbind clears the two view fields but leaves the checkbox listener
 * in place.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalribex.freetime.R;

public class PrivateFriendsActivity$$ViewBinder<T extends PrivateFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_select, "field 'rlSelect'");
    target.rlSelect = finder.castView(view, R.id.rl_select, "field 'rlSelect'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    // This checkbox is looked up only to attach the listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.cb_select_all, "method 'onCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(isChecked);
        }
      });
  }

  @Override public void unbind(T target) {
    target.rlSelect = null;
    target.tvInfo = null;
  }
}
