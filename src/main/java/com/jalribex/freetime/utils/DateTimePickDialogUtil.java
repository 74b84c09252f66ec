/*
 * Shows custom-layout dialogs for picking a time or a date and writes the choice as text into a
 * given TextView. Each dialog computes its string field from the picker when it opens and again on
 * confirm. On confirm it sets that string on the TextView and passes it to the matching listener;
 * cancel writes a fixed placeholder instead. The listeners must be set through their setters
 * before confirm is tapped, because confirm calls them without a null check. The class also holds
 * a static string-splitting helper and a reflection routine that swaps a date picker's divider
 * drawable.
 */
package com.jalribex.freetime.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalribex.freetime.R;

import java.lang.reflect.Field;

public class DateTimePickDialogUtil implements TimePicker.OnTimeChangedListener {
	private DatePicker datePicker;
	private TimePicker timePicker;
	/**
	 * Holds the most recently opened dialog. The click handlers read this field rather than a
	 * local, so they close whichever dialog was opened last.
	 */
	private AlertDialog ad;
	private String dateTime;
	private String date;
	private Activity activity;
	private TextView btn_sure;
	private TextView btn_cancle;
	/**
	 * 日期时间弹出选择框构造函数
	 * 
	 * @param activity
	 *            ：调用的父activity
	 */
	public DateTimePickDialogUtil(Activity activity) {
		this.activity = activity;
	}
	
	public AlertDialog TimePicKDialog(final TextView inputDate) {
		ad = new AlertDialog.Builder(activity).create();
		// show() comes before setContentView so the AlertDialog has already installed its own
		// layout; the custom layout then replaces it in the window.
		ad.show();

		Window window = ad.getWindow();
		window.setContentView(R.layout.common_time);
		btn_cancle = (TextView) window.findViewById(R.id.btn_cancle);
		btn_sure = (TextView) window.findViewById(R.id.btn_sure);
		timePicker = (TimePicker) window.findViewById(R.id.timepicker);
		timePicker.setIs24HourView(true);
		// Passing null works because onTimeChanged ignores the view. This call seeds dateTime from
		// the picker's current values.
		onTimeChanged(null, timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		
		btn_cancle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				inputDate.setText("无");
				ad.cancel();
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				onTimeChanged(null, timePicker.getCurrentHour(),
						timePicker.getCurrentMinute());
				inputDate.setText(dateTime);
				OntimeChooseListener.onTimeChoosed(dateTime);
				ad.cancel();
			}
		});

		return ad;
	}
	
	public AlertDialog DatePicKDialog(final TextView inputDate) {
		ad = new AlertDialog.Builder(activity).create();
		ad.show();

		Window window = ad.getWindow();
		window.setContentView(R.layout.common_date);
		btn_cancle = (TextView) window.findViewById(R.id.btn_cancle);
		btn_sure = (TextView) window.findViewById(R.id.btn_sure);
		datePicker = (DatePicker) window.findViewById(R.id.datepicker);
		// getMonth is zero-based, so one is added to store the calendar month.
		onDateChanged(null, datePicker.getYear(), datePicker.getMonth() + 1,
				datePicker.getDayOfMonth());
		
		btn_cancle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				inputDate.setText("无");
				ad.cancel();
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				onDateChanged(null, datePicker.getYear(), datePicker.getMonth() + 1,
						datePicker.getDayOfMonth());
				inputDate.setText(date);
				OnDateChooseListener.onDateChoosed(date);
				ad.cancel();
			}
		});

		return ad;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Only the minute is padded: hour 9 and minute 5 give "9:05", and hour 14 and minute 30
		// give "14:30".
		if (minute < 10) {
			dateTime = hourOfDay + ":0" + minute;
		} else {
			dateTime = hourOfDay + ":" + minute;
		}
	}

	public void onDateChanged(DatePicker view, int year, int month,
			int dayOfMonth) {
		// There is no zero padding, so single-digit months and days stay one digit.
		date = year + "-" + month + "-" + dayOfMonth;
	}

	/**
	 * Cuts srcStr at the first match when indexOfFlag is "index" (any case), otherwise at the last
	 * match. It returns the part before the match when getWhere is "front", otherwise the part
	 * after. For "a.b.c" with ".", "index" and "front" give "a", and "last" and "back" give "c". A
	 * missing pattern gives "". The tail skips only one character past the match start.
	 */
	public static String spliteString(String srcStr, String pattern,
			String indexOfFlag, String getWhere) {
		int indexOfPattern = 0;
		String retStr = "";
		if (indexOfFlag.equalsIgnoreCase("index")) {
			indexOfPattern = srcStr.indexOf(pattern);
		} else {
			indexOfPattern = srcStr.lastIndexOf(pattern);
		}
		if (getWhere.equalsIgnoreCase("front")) {
			if (indexOfPattern != -1)
				retStr = srcStr.substring(0, indexOfPattern);
		} else {
			if (indexOfPattern != -1)
				retStr = srcStr.substring(indexOfPattern + 1, srcStr.length());
		}
		return retStr;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setDatePickerDividerColor(DatePicker datePicker) {
		// Assumes the DatePicker's first child holds a layout whose children are all
		// NumberPickers; any other hierarchy throws ClassCastException. For each picker it finds
		// the private mSelectionDivider field by name and sets it to the line drawable. Any
		// failure is printed, and the field scan stops once the field is found.
		LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
		LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);

		for (int i = 0; i < mSpinners.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						pf.set(picker, activity.getResources().getDrawable(
								R.drawable.line_h));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}
	
	public OntimeChooseListener OntimeChooseListener;
	
	public interface OntimeChooseListener {
		public void onTimeChoosed(String time);
	}
	
	public void setOntimeChooseListener(OntimeChooseListener onTimeChooseListener) {
		OntimeChooseListener = onTimeChooseListener;
	}
	
	public OnDateChooseListener OnDateChooseListener;
	
	public interface OnDateChooseListener {
		public void onDateChoosed(String date);
	}
	
	public void setOnDateChooseListener(OnDateChooseListener onDateChooseListener) {
		OnDateChooseListener = onDateChooseListener;
	}
}
