/*
 * Lets the user pick a start and end time for each of seven days and returns them to the caller.
 * initWidget finds the fourteen time labels, makes them and the back and confirm buttons
 * clickable, and fills the labels from a "times" map passed in the intent. widgetClick switches on
 * the id. A tapped label opens the time picker through showDialog. Confirming reads every label's
 * text into one list per day, stores the lists under keys "1" to "7" in the map and returns it
 * with result code 9.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.utils.DateTimePickDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description : 工作时间设置
 */

public class WorkTimeActivity extends BaseActivity {

    /**
     * Created on the first tap and reused for every label after that.
     */
    private DateTimePickDialogUtil dateTimePicKDialog;
    /**
     * Start and end labels for days 1 to 7; their text is what gets returned on confirm.
     */
    private TextView tv_1_start, tv_1_end, tv_2_start, tv_2_end, tv_3_start, tv_3_end, tv_4_start, tv_4_end, tv_5_start, tv_5_end, tv_6_start, tv_6_end, tv_7_start, tv_7_end;
    /**
     * Maps the day keys "1" to "7" to a list holding the start time at index 0 and the end time at
     * index 1. initWidget replaces it with the intent extra, which may be null.
     */
    private HashMap<String, ArrayList<String>> times = new HashMap<>();

    /**
     * Per-day lists filled on confirm, start text first and end text second; because they are
     * fields, the same list instance receives each confirm's entries.
     */
    private ArrayList<String> week1 = new ArrayList<>();
    private ArrayList<String> week2 = new ArrayList<>();
    private ArrayList<String> week3 = new ArrayList<>();
    private ArrayList<String> week4 = new ArrayList<>();
    private ArrayList<String> week5 = new ArrayList<>();
    private ArrayList<String> week6 = new ArrayList<>();
    private ArrayList<String> week7 = new ArrayList<>();

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_work_time);
        setTitle("工作时间");

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);

        tv_1_start = (TextView) findViewById(R.id.tv_1_start);
        tv_1_end = (TextView) findViewById(R.id.tv_1_end);
        tv_2_start = (TextView) findViewById(R.id.tv_2_start);
        tv_2_end = (TextView) findViewById(R.id.tv_2_end);
        tv_3_start = (TextView) findViewById(R.id.tv_3_start);
        tv_3_end = (TextView) findViewById(R.id.tv_3_end);
        tv_4_start = (TextView) findViewById(R.id.tv_4_start);
        tv_4_end = (TextView) findViewById(R.id.tv_4_end);
        tv_5_start = (TextView) findViewById(R.id.tv_5_start);
        tv_5_end = (TextView) findViewById(R.id.tv_5_end);
        tv_6_start = (TextView) findViewById(R.id.tv_6_start);
        tv_6_end = (TextView) findViewById(R.id.tv_6_end);
        tv_7_start = (TextView) findViewById(R.id.tv_7_start);
        tv_7_end = (TextView) findViewById(R.id.tv_7_end);

        // Every label is clickable, so any single start or end time can be changed.
        tv_1_start.setOnClickListener(this);
        tv_1_end.setOnClickListener(this);
        tv_2_start.setOnClickListener(this);
        tv_2_end.setOnClickListener(this);
        tv_3_start.setOnClickListener(this);
        tv_3_end.setOnClickListener(this);
        tv_4_start.setOnClickListener(this);
        tv_4_end.setOnClickListener(this);
        tv_5_start.setOnClickListener(this);
        tv_5_end.setOnClickListener(this);
        tv_6_start.setOnClickListener(this);
        tv_6_end.setOnClickListener(this);
        tv_7_start.setOnClickListener(this);
        tv_7_end.setOnClickListener(this);

        // When the caller passes a map, each key "1" to "7" must be present with at least two
        // entries, or these lookups throw. Without the extra, the labels keep their text from the
        // layout.
        times = (HashMap<String, ArrayList<String>>) getIntent().getSerializableExtra("times");
        if (null != times) {
            tv_1_start.setText(times.get("1").get(0));
            tv_1_end.setText(times.get("1").get(1));

            tv_2_start.setText(times.get("2").get(0));
            tv_2_end.setText(times.get("2").get(1));

            tv_3_start.setText(times.get("3").get(0));
            tv_3_end.setText(times.get("3").get(1));

            tv_4_start.setText(times.get("4").get(0));
            tv_4_end.setText(times.get("4").get(1));

            tv_5_start.setText(times.get("5").get(0));
            tv_5_end.setText(times.get("5").get(1));

            tv_6_start.setText(times.get("6").get(0));
            tv_6_end.setText(times.get("6").get(1));

            tv_7_start.setText(times.get("7").get(0));
            tv_7_end.setText(times.get("7").get(1));
        }
    }

    @Override
    public void widgetClick(View v) {
        // Each label id opens the picker for that label; the btn_sure case builds and returns the
        // result.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tv_1_start:
                showDialog(tv_1_start);
                break;
            case R.id.tv_1_end:
                showDialog(tv_1_end);
                break;
            case R.id.tv_2_start:
                showDialog(tv_2_start);
                break;
            case R.id.tv_2_end:
                showDialog(tv_2_end);
                break;
            case R.id.tv_3_start:
                showDialog(tv_3_start);
                break;
            case R.id.tv_3_end:
                showDialog(tv_3_end);
                break;
            case R.id.tv_4_start:
                showDialog(tv_4_start);
                break;
            case R.id.tv_4_end:
                showDialog(tv_4_end);
                break;
            case R.id.tv_5_start:
                showDialog(tv_5_start);
                break;
            case R.id.tv_5_end:
                showDialog(tv_5_end);
                break;
            case R.id.tv_6_start:
                showDialog(tv_6_start);
                break;
            case R.id.tv_6_end:
                showDialog(tv_6_end);
                break;
            case R.id.tv_7_start:
                showDialog(tv_7_start);
                break;
            case R.id.tv_7_end:
                showDialog(tv_7_end);
                break;
            case R.id.btn_sure:
                // A caller that passed no map still gets one back; when a map was passed in, its
                // entries are overwritten in place.
                if (null == times) {
                    times = new HashMap<>();
                }
                // Example: with day 1 showing 09:00 and 18:00, the first confirm makes week1
                // [09:00, 18:00], and times.get("1") returns that list.
                week1.add(tv_1_start.getText().toString());
                week1.add(tv_1_end.getText().toString());
                times.put("1", week1);

                week2.add(tv_2_start.getText().toString());
                week2.add(tv_2_end.getText().toString());
                times.put("2", week2);

                week3.add(tv_3_start.getText().toString());
                week3.add(tv_3_end.getText().toString());
                times.put("3", week3);

                week4.add(tv_4_start.getText().toString());
                week4.add(tv_4_end.getText().toString());
                times.put("4", week4);

                week5.add(tv_5_start.getText().toString());
                week5.add(tv_5_end.getText().toString());
                times.put("5", week5);

                week6.add(tv_6_start.getText().toString());
                week6.add(tv_6_end.getText().toString());
                times.put("6", week6);

                week7.add(tv_7_start.getText().toString());
                week7.add(tv_7_end.getText().toString());
                times.put("7", week7);

                // The map goes back under the same "times" key that initWidget reads, so the
                // caller can pass it in again next time; the result code is 9.
                Intent intent = new Intent();
                intent.putExtra("times", times);
                setResult(9, intent);
                finish();
                break;
        }
    }


    /**
     * Hands the tapped label to the shared picker and sets a choose listener. The listener's body
     * is empty, so any change to the label comes from the picker and not from this callback.
     */
    private void showDialog(TextView tv) {
        if (dateTimePicKDialog == null) {
            dateTimePicKDialog = new DateTimePickDialogUtil(WorkTimeActivity.this);
        }
        dateTimePicKDialog.TimePicKDialog(tv);
        dateTimePicKDialog.setOntimeChooseListener(new DateTimePickDialogUtil.OntimeChooseListener() {
            @Override
            public void onTimeChoosed(String datetime) {

            }
        });
    }
}
