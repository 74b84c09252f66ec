/*
 * Shows a text field prefilled from the "name" extra, with the cursor at its end. Save returns the
 * trimmed, non-empty text as the "name" extra with RESULT_OK. The "flag" extra only chooses the
 * title: 1 for a discussion group, any other value for a nickname.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;

/**
 * Edits a name (the user's nickname, or with flag 1 a discussion's name) and hands it back to the
 * caller as the "name" extra; the caller saves it.
 */
public class ChangeNameActivity extends BaseActivity {
    private EditText et_name;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_change_name);
        setTitle(getIntent().getIntExtra("flag", 0) == 1 ? "修改讨论组名称" : "修改昵称");
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            et_name.setText(name);
            // Puts the cursor after the last character, so typing continues the old name.
            et_name.setSelection(name.length());
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_save:
                String name = et_name.getText().toString().trim();
                // A blank or all-space entry is refused and the screen stays open. Leaving through
                // ib_back sets no result, so the caller receives no new name.
                if (TextUtils.isEmpty(name)) {
                    PromptUtil.showToast(this, "名称不能为空");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("name", name);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
