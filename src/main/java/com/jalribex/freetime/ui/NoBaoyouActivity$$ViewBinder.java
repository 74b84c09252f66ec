/*
 * Looks up each required view of a NoBaoyouActivity by resource id and casts it into the
 * activity's matching field. For the back button, the right-hand text and the select-all row, it
 * also attaches a click listener that forwards to the activity's single onClick. bind must run
 * before those fields are used, and unbind nulls the same five fields afterwards.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

public class NoBaoyouActivity$$ViewBinder<T extends NoBaoyouActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing wrapper drops clicks that arrive in quick succession, so one tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_right_tv, "field 'btnRightTv' and method 'onClick'");
    target.btnRightTv = finder.castView(view, R.id.btn_right_tv, "field 'btnRightTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The list and checkbox get no listener here, because the activity wires item clicks itself
    // and the checkbox is toggled only from its row.
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lvList'");
    target.lvList = finder.castView(view, R.id.lv_list, "field 'lvList'");
    view = finder.findRequiredView(source, R.id.cb_select_all, "field 'cbSelectAll'");
    target.cbSelectAll = finder.castView(view, R.id.cb_select_all, "field 'cbSelectAll'");
    view = finder.findRequiredView(source, R.id.rl_select_all, "field 'rlSelectAll' and method 'onClick'");
    target.rlSelectAll = finder.castView(view, R.id.rl_select_all, "field 'rlSelectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnRightTv = null;
    target.lvList = null;
    target.cbSelectAll = null;
    target.rlSelectAll = null;
  }
}
