/*
 * Shows a swipeable series of full-screen guide images and leaves for MainActivity when the last
 * image is touched. initWidget builds one ImageView per drawable in array_guide_img and gives them
 * to a ViewPager. It also writes the first-run flag and a default home and current city to shared
 * preferences.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ViewPagerAdapter;
import com.jalribex.freetime.base.BaseActivity;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
	private ViewPager viewPager;
	private ViewPagerAdapter vpAdapter;
	private ArrayList<View> views;

	private void startbutton() {
		Intent mainIntent = new Intent();
		mainIntent.setClass(this, MainActivity.class);
		// NEW_TASK together with CLEAR_TOP drops any activities above an existing MainActivity,
		// and finish then removes the guide from the back stack.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
		finish();
		// Called after finish so the given animations replace the default transition out of the
		// guide.
		overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
	}


	@Override
	public void initWidget() {
		setContentView(R.layout.guide_activity);
		
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		TypedArray mTypedArray = getResources().obtainTypedArray(
				R.array.array_guide_img);
		views = new ArrayList<>();
		for (int i = 0; i < mTypedArray.length(); i++) {
			ImageView mImageView = new ImageView(this);
			mImageView.setLayoutParams(mParams);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageView.setImageDrawable(mTypedArray.getDrawable(i));
			// Only the last page gets a listener; with an empty array no page has one, and the
			// guide offers no way onward.
			if (mTypedArray.length() - 1 == i) {
				mImageView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							startbutton();
						}
						// Returning true keeps the rest of the gesture on this image, and
						// navigation starts on ACTION_DOWN, so a single touch is enough.
						return true;
					}
				});
			}
			views.add(mImageView);
		}
		// Every drawable was already taken out in the loop, so the array can be released here.
		mTypedArray.recycle();
		viewPager = (ViewPager) findViewById(R.id.viewpager1);
		vpAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(vpAdapter);

		// The same default city name and code go into both the home keys and the current keys, so
		// the two start out equal.
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, true);
		CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE_HOME, "110105");
		CommonUtils.putString2SP(SharedPreferenceConstant.CITY_HOME, "朝阳区");

		CommonUtils.putString2SP(SharedPreferenceConstant.CITY, "朝阳区");
		CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE,
				"110105");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void widgetClick(View v) {

	}
}
