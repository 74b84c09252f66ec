/*
 * Lets the user pick a sex with two checkboxes kept mutually exclusive. It starts from the value
 * the caller passed under KEY_SEX and returns the choice through the same intent with RESULT_OK.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;

public class ChangeMaleActivity extends BaseActivity {
    public static final String KEY_SEX = "key";

    private int male = Sex.MALE;
    private CheckBox cb_nan, cb_nv;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_change_male);
        // Any value other than Sex.FEMALE, including a missing extra, starts with the male box
        // checked.
        male = getIntent().getIntExtra(KEY_SEX, Sex.MALE);
        setTitle("性别");
        cb_nan = (CheckBox) findViewById(R.id.cb_nan);
        cb_nv = (CheckBox) findViewById(R.id.cb_nv);
        if (male == Sex.FEMALE)
            cb_nv.setChecked(true);
        else
            cb_nan.setChecked(true);

        cb_nan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each box sets the other to its opposite, so exactly one stays checked. The echo
                // callback sets a box to the state it already has, which ends the chain.
                cb_nv.setChecked(!isChecked);
            }
        });
        cb_nv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cb_nan.setChecked(!isChecked);

            }
        });
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                // Reuses the launching intent, so the caller gets back its own extras with KEY_SEX
                // overwritten.
                Intent intent = getIntent();
                intent.putExtra(KEY_SEX, cb_nan.isChecked() ? Sex.MALE : Sex.FEMALE);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Codes stored under KEY_SEX: 1 for male, 0 for female.
     */
    public static final class Sex {
        public static final int MALE = 1;
        public static final int FEMALE = 0;
    }
}
