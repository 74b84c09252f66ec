/*
 * Connects the payment-to-others screen's views to the activity's fields and click handler. bind
 * looks up each view by id through the ButterKnife Finder, casts it into the matching field of the
 * target activity, and gives the back, pay and twelve keypad views a debounced listener. Every
 * listener forwards to the activity's single onClick, which tells the keys apart by view id.
 * unbind later clears all eighteen fields, so bind must run before the activity reads any of them.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

/**
 * The type parameter lets the same binder serve Pay2OthersActivity and any subclass, since it only
 * touches fields and the onClick method declared there.
 */
public class Pay2OthersActivity$$ViewBinder<T extends Pay2OthersActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder hides whether source is an activity or a view, so the same lookup code works for
   * both; each field is assigned right after its view is found, in layout-independent order.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given description when the id is absent from the layout, so
    // a missing view fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, 2131296418, "field 'btnBack' and method 'onClick'");
    // castView casts the found View to the field's declared type (Button here), and the same
    // description string is used in the failure message if the cast fails.
    target.btnBack = finder.castView(view, 2131296418, "field 'btnBack'");
    // ButterKnife's debouncing listener drops clicks that arrive before a posted runnable
    // re-enables clicking, so a quick double tap on back or pay runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each listener calls the same target.onClick, passing the clicked view so the activity
        // can switch on its id.
        target.onClick(v);
      }
    });
    // The avatar and the three text views are bound without a listener; they are only written to
    // by the activity.
    view = finder.findRequiredView(source, R.id.iv_avator, "field 'ivAvator'");
    target.ivAvator = finder.castView(view, R.id.iv_avator, "field 'ivAvator'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    // The pay button starts the password check flow in onClick, so debouncing here keeps one tap
    // from opening two password dialogs.
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The twelve keypad keys below are bound the same way; each one reaches parseActionType
    // through onClick with its own KeyboardEnum value.
    view = finder.findRequiredView(source, R.id.pay_keyboard_one, "field 'payKeyboardOne' and method 'onClick'");
    target.payKeyboardOne = finder.castView(view, R.id.pay_keyboard_one, "field 'payKeyboardOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_two, "field 'payKeyboardTwo' and method 'onClick'");
    target.payKeyboardTwo = finder.castView(view, R.id.pay_keyboard_two, "field 'payKeyboardTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_three, "field 'payKeyboardThree' and method 'onClick'");
    target.payKeyboardThree = finder.castView(view, R.id.pay_keyboard_three, "field 'payKeyboardThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_four, "field 'payKeyboardFour' and method 'onClick'");
    target.payKeyboardFour = finder.castView(view, R.id.pay_keyboard_four, "field 'payKeyboardFour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_five, "field 'payKeyboardFive' and method 'onClick'");
    target.payKeyboardFive = finder.castView(view, R.id.pay_keyboard_five, "field 'payKeyboardFive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_sex, "field 'payKeyboardSex' and method 'onClick'");
    target.payKeyboardSex = finder.castView(view, R.id.pay_keyboard_sex, "field 'payKeyboardSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_seven, "field 'payKeyboardSeven' and method 'onClick'");
    target.payKeyboardSeven = finder.castView(view, R.id.pay_keyboard_seven, "field 'payKeyboardSeven'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_eight, "field 'payKeyboardEight' and method 'onClick'");
    target.payKeyboardEight = finder.castView(view, R.id.pay_keyboard_eight, "field 'payKeyboardEight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_nine, "field 'payKeyboardNine' and method 'onClick'");
    target.payKeyboardNine = finder.castView(view, R.id.pay_keyboard_nine, "field 'payKeyboardNine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // onClick passes this key to parseActionType as KeyboardEnum.dian, which is where a decimal
    // point gets added.
    view = finder.findRequiredView(source, R.id.pay_keyboard_space, "field 'payKeyboardSpace' and method 'onClick'");
    target.payKeyboardSpace = finder.castView(view, R.id.pay_keyboard_space, "field 'payKeyboardSpace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_zero, "field 'payKeyboardZero' and method 'onClick'");
    target.payKeyboardZero = finder.castView(view, R.id.pay_keyboard_zero, "field 'payKeyboardZero'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // onClick maps this key to KeyboardEnum.del, the only key here that removes input.
    view = finder.findRequiredView(source, R.id.pay_keyboard_del, "field 'payKeyboardDel' and method 'onClick'");
    target.payKeyboardDel = finder.castView(view, R.id.pay_keyboard_del, "field 'payKeyboardDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views, which are
   * released together with the activity.
   */
  @Override public void unbind(T target) {
    // Setting each field to null lets the views be collected even if the activity object is still
    // referenced after unbinding.
    target.btnBack = null;
    target.ivAvator = null;
    target.tvName = null;
    target.tvMoney = null;
    target.tvLeft = null;
    target.btnPay = null;
    target.payKeyboardOne = null;
    target.payKeyboardTwo = null;
    target.payKeyboardThree = null;
    target.payKeyboardFour = null;
    target.payKeyboardFive = null;
    target.payKeyboardSex = null;
    target.payKeyboardSeven = null;
    target.payKeyboardEight = null;
    target.payKeyboardNine = null;
    target.payKeyboardSpace = null;
    target.payKeyboardZero = null;
    target.payKeyboardDel = null;
  }
}
