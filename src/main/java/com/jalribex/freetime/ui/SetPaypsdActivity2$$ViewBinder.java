/*
 * Wires SetPaypsdActivity2's view fields to the views of its layout, and routes taps on the back
 * button, the keypad keys and the confirm button to the activity's single onClick handler. bind
 * looks up each view in source by resource id, casts it to the field's declared type and stores it
 * on the target. For clickable views it also attaches a listener that forwards the clicked View,
 * so onClick tells keys apart by getId. Binding must happen after the layout holding all these ids
 * is in place, because each lookup is required. unbind nulls each field that bind sets, so the
 * target stops referencing the views once it is released.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;

/**
 * The type parameter T lets the same binder serve SetPaypsdActivity2 or any subclass, and the
 * fields it writes must be reachable from this package.
 */
public class SetPaypsdActivity2$$ViewBinder<T extends SetPaypsdActivity2> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings passed to each lookup name the field and, where relevant, the method.
   * Butterknife puts them into the error it raises when a required view is missing or has the
   * wrong type, so a bad layout fails here with a readable message instead of a later
   * NullPointerException.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every view that needs both a field and a click listener, so the listener is
    // attached to exactly the instance just stored on the target.
    View view;
    view = finder.findRequiredView(source, 2131296418, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296418, "field 'btnBack'");
    // Each listener extends DebouncingOnClickListener, which lets a click through to doClick only
    // when it is not part of a burst of rapid clicks, so a quick double tap does not call onClick
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Passes the clicked View on unchanged; onClick switches on its id, so all keys share
          // one handler.
          target.onClick(p0);
        }
      });
    // Views without click handling are only looked up and cast; the activity writes tvType and the
    // six pay boxes as digits change.
    target.tvType = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'tvType'"), R.id.tv_type, "field 'tvType'");
    target.payBox1 = finder.castView(finder.findRequiredView(source, R.id.pay_box1, "field 'payBox1'"), R.id.pay_box1, "field 'payBox1'");
    target.payBox2 = finder.castView(finder.findRequiredView(source, R.id.pay_box2, "field 'payBox2'"), R.id.pay_box2, "field 'payBox2'");
    target.payBox3 = finder.castView(finder.findRequiredView(source, R.id.pay_box3, "field 'payBox3'"), R.id.pay_box3, "field 'payBox3'");
    target.payBox4 = finder.castView(finder.findRequiredView(source, R.id.pay_box4, "field 'payBox4'"), R.id.pay_box4, "field 'payBox4'");
    target.payBox5 = finder.castView(finder.findRequiredView(source, R.id.pay_box5, "field 'payBox5'"), R.id.pay_box5, "field 'payBox5'");
    target.payBox6 = finder.castView(finder.findRequiredView(source, R.id.pay_box6, "field 'payBox6'"), R.id.pay_box6, "field 'payBox6'");
    target.paySure = finder.castView(finder.findRequiredView(source, R.id.pay_sure, "field 'paySure'"), R.id.pay_sure, "field 'paySure'");
    // payInput and keyboard are container layouts that are bound here but only kept as fields.
    target.payInput = finder.castView(finder.findRequiredView(source, R.id.pay_input, "field 'payInput'"), R.id.pay_input, "field 'payInput'");
    view = finder.findRequiredView(source, R.id.pay_keyboard_one, "field 'payKeyboardOne' and method 'onClick'");
    target.payKeyboardOne = finder.castView(view, R.id.pay_keyboard_one, "field 'payKeyboardOne'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_two, "field 'payKeyboardTwo' and method 'onClick'");
    target.payKeyboardTwo = finder.castView(view, R.id.pay_keyboard_two, "field 'payKeyboardTwo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_three, "field 'payKeyboardThree' and method 'onClick'");
    target.payKeyboardThree = finder.castView(view, R.id.pay_keyboard_three, "field 'payKeyboardThree'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_four, "field 'payKeyboardFour' and method 'onClick'");
    target.payKeyboardFour = finder.castView(view, R.id.pay_keyboard_four, "field 'payKeyboardFour'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_five, "field 'payKeyboardFive' and method 'onClick'");
    target.payKeyboardFive = finder.castView(view, R.id.pay_keyboard_five, "field 'payKeyboardFive'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_sex, "field 'payKeyboardSex' and method 'onClick'");
    target.payKeyboardSex = finder.castView(view, R.id.pay_keyboard_sex, "field 'payKeyboardSex'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_seven, "field 'payKeyboardSeven' and method 'onClick'");
    target.payKeyboardSeven = finder.castView(view, R.id.pay_keyboard_seven, "field 'payKeyboardSeven'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_eight, "field 'payKeyboardEight' and method 'onClick'");
    target.payKeyboardEight = finder.castView(view, R.id.pay_keyboard_eight, "field 'payKeyboardEight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_nine, "field 'payKeyboardNine' and method 'onClick'");
    target.payKeyboardNine = finder.castView(view, R.id.pay_keyboard_nine, "field 'payKeyboardNine'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The space key gets a listener like the others; what a tap on it does is decided in onClick.
    view = finder.findRequiredView(source, R.id.pay_keyboard_space, "field 'payKeyboardSpace' and method 'onClick'");
    target.payKeyboardSpace = finder.castView(view, R.id.pay_keyboard_space, "field 'payKeyboardSpace'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_zero, "field 'payKeyboardZero' and method 'onClick'");
    target.payKeyboardZero = finder.castView(view, R.id.pay_keyboard_zero, "field 'payKeyboardZero'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_del, "field 'payKeyboardDel' and method 'onClick'");
    target.payKeyboardDel = finder.castView(view, R.id.pay_keyboard_del, "field 'payKeyboardDel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.keyboard = finder.castView(finder.findRequiredView(source, R.id.keyboard, "field 'keyboard'"), R.id.keyboard, "field 'keyboard'");
    // The confirm button goes through the same onClick path, where its id triggers the length
    // check and the comparison with the first entry.
    view = finder.findRequiredView(source, R.id.btn_psd_ok, "field 'btn_psd_ok' and method 'onClick'");
    target.btn_psd_ok = finder.castView(view, R.id.btn_psd_ok, "field 'btn_psd_ok'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Called when the target is torn down; after this any access to these fields sees null, so code
   * running later, such as a late callback, must not rely on them.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvType = null;
    target.payBox1 = null;
    target.payBox2 = null;
    target.payBox3 = null;
    target.payBox4 = null;
    target.payBox5 = null;
    target.payBox6 = null;
    target.paySure = null;
    target.payInput = null;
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
    target.keyboard = null;
    target.btn_psd_ok = null;
  }
}
