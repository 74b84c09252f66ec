/*
 * Binds the views of CheckPaypsdActivity's layout to the activity's fields and wires up click
 * handling whenever ButterKnife.bind is called for that activity. bind looks up each required view
 * by id in the source, casts it to the field's type and stores it on the target. The back button
 * and the twelve keypad keys also get a debouncing listener that passes every click to
 * target.onClick, where the view id decides the action. unbind clears all the fields again, so
 * after it any activity code that reads them gets null.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.freetime.R;

/**
 * T lets the same binder serve subclasses of the activity; because every field is assigned
 * directly from this class, those fields cannot be private.
 */
public class CheckPaypsdActivity$$ViewBinder<T extends com.jalribex.freetime.ui.CheckPaypsdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder hides where views come from, with source as the activity or view to search.
   * findRequiredView throws an exception naming the quoted field when the id is absent, and
   * castView does the same when the view has another type. A layout that drops or retypes any of
   * these views therefore fails at bind time, not at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each control that needs both a field and a listener, so the listener goes
    // on exactly the object that was just stored.
    View view;
    // The back button is looked up by a raw numeric id instead of an R.id constant; castView gets
    // the same number so its error text matches.
    view = finder.findRequiredView(source, 2131296418, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296418, "field 'btnBack'");
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // a reset posted to the main thread has run. A fast double tap therefore reaches onClick only
    // once, which matters on the keypad where each accepted click adds or removes a digit.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Views that need only a field and no listener are found and cast in a single expression.
    target.tvType = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'tvType'"), R.id.tv_type, "field 'tvType'");
    target.payBox1 = finder.castView(finder.findRequiredView(source, R.id.pay_box1, "field 'payBox1'"), R.id.pay_box1, "field 'payBox1'");
    target.payBox2 = finder.castView(finder.findRequiredView(source, R.id.pay_box2, "field 'payBox2'"), R.id.pay_box2, "field 'payBox2'");
    target.payBox3 = finder.castView(finder.findRequiredView(source, R.id.pay_box3, "field 'payBox3'"), R.id.pay_box3, "field 'payBox3'");
    target.payBox4 = finder.castView(finder.findRequiredView(source, R.id.pay_box4, "field 'payBox4'"), R.id.pay_box4, "field 'payBox4'");
    target.payBox5 = finder.castView(finder.findRequiredView(source, R.id.pay_box5, "field 'payBox5'"), R.id.pay_box5, "field 'payBox5'");
    target.payBox6 = finder.castView(finder.findRequiredView(source, R.id.pay_box6, "field 'payBox6'"), R.id.pay_box6, "field 'payBox6'");
    target.paySure = finder.castView(finder.findRequiredView(source, R.id.pay_sure, "field 'paySure'"), R.id.pay_sure, "field 'paySure'");
    target.payInput = finder.castView(finder.findRequiredView(source, R.id.pay_input, "field 'payInput'"), R.id.pay_input, "field 'payInput'");
    // Each keypad key repeats the back button's pattern: store the field, then attach a listener
    // that passes the clicked view itself, so onClick can tell the keys apart by getId().
    view = finder.findRequiredView(source, R.id.pay_keyboard_one, "field 'payKeyboardOne' and method 'onClick'");
    target.payKeyboardOne = finder.castView(view, R.id.pay_keyboard_one, "field 'payKeyboardOne'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_two, "field 'payKeyboardTwo' and method 'onClick'");
    target.payKeyboardTwo = finder.castView(view, R.id.pay_keyboard_two, "field 'payKeyboardTwo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_three, "field 'payKeyboardThree' and method 'onClick'");
    target.payKeyboardThree = finder.castView(view, R.id.pay_keyboard_three, "field 'payKeyboardThree'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_four, "field 'payKeyboardFour' and method 'onClick'");
    target.payKeyboardFour = finder.castView(view, R.id.pay_keyboard_four, "field 'payKeyboardFour'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_five, "field 'payKeyboardFive' and method 'onClick'");
    target.payKeyboardFive = finder.castView(view, R.id.pay_keyboard_five, "field 'payKeyboardFive'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_sex, "field 'payKeyboardSex' and method 'onClick'");
    target.payKeyboardSex = finder.castView(view, R.id.pay_keyboard_sex, "field 'payKeyboardSex'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_seven, "field 'payKeyboardSeven' and method 'onClick'");
    target.payKeyboardSeven = finder.castView(view, R.id.pay_keyboard_seven, "field 'payKeyboardSeven'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_eight, "field 'payKeyboardEight' and method 'onClick'");
    target.payKeyboardEight = finder.castView(view, R.id.pay_keyboard_eight, "field 'payKeyboardEight'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_nine, "field 'payKeyboardNine' and method 'onClick'");
    target.payKeyboardNine = finder.castView(view, R.id.pay_keyboard_nine, "field 'payKeyboardNine'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_space, "field 'payKeyboardSpace' and method 'onClick'");
    target.payKeyboardSpace = finder.castView(view, R.id.pay_keyboard_space, "field 'payKeyboardSpace'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_zero, "field 'payKeyboardZero' and method 'onClick'");
    target.payKeyboardZero = finder.castView(view, R.id.pay_keyboard_zero, "field 'payKeyboardZero'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_del, "field 'payKeyboardDel' and method 'onClick'");
    target.payKeyboardDel = finder.castView(view, R.id.pay_keyboard_del, "field 'payKeyboardDel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // The keypad container is bound last and gets no listener of its own.
    target.keyboard = finder.castView(finder.findRequiredView(source, R.id.keyboard, "field 'keyboard'"), R.id.keyboard, "field 'keyboard'");
  }

  /**
   * Nulls every field assigned in bind so the target no longer refers to the views; the click
   * listeners set on the views are not removed here.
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
  }
}
