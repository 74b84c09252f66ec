/*
 * Lets the user write a reason of up to MAX_WORD characters and share an item to the friends
 * circle. The item's id, picture, texts and kind arrive in the launching intent. initWidget builds
 * the screen and calls initViews, which reads the extras into id and flag and caps the input
 * length. The share button in widgetClick checks the text and picks a request by flag: 2 goes
 * through shareShop2Block and the request manager, any other value through share2Block and the
 * Volley queue. Both paths show a progress dialog and close it on any reply, finishing on success,
 * while the close icon and back key end with RESULT_CANCELED.
 */
package com.jalribex.freetime.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.request.map.ShareShopRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.NormalPostRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 分享界面
 * flag 区别接口类型 0:技能 1:有发现 2:商圈
 * id 技能Id,有发现Id,商圈Id
 */
public class ShareActivity extends BaseActivity {

    /**
     * Largest length the share text may reach; the watcher trims anything beyond it, and the toast
     * states the same number.
     */
    private final static int MAX_WORD = 100;
    private EditText etShare;
    private ImageView ivImage;
    private TextView tvName, tvTitle;
    /**
     * Read once in initViews with default 0; 2 selects shareShop2Block, any other value
     * share2Block.
     */
    private int flag;
    /**
     * Item id from the intent, sent as merchantId (parsed to int), skillId or homeId depending on
     * flag.
     */
    private String id;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_share);
        // Clicks on the close icon and on the right-hand text button both arrive in widgetClick.
        findViewById(R.id.ivRight).setOnClickListener(this);
        findViewById(R.id.btn_right_tv).setOnClickListener(this);
        etShare = (EditText) findViewById(R.id.et_share);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        tvTitle = (TextView) findViewById(R.id.tv_content);
        tvName = (TextView) findViewById(R.id.tv_name);
        setTitle("分享到好友圈");
        setRightText("分享");
        setRightTextVisible();
        // Runs last so the views it fills have already been found.
        initViews();
    }

    private void initViews() {
        id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("content");
        // The crossing is deliberate to the code as it stands: the "content" extra lands in
        // tvTitle and the "title" extra in tvName.
        String content = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // A missing flag defaults to 0, the skill branch of share2Block.
        flag = getIntent().getIntExtra("flag", 0);
        Glide.with(this).load(url).into(ivImage);
        tvTitle.setText(title);
        tvName.setText(content);
        etShare.addTextChangedListener(new TextWatcher() {
            // Last text seen by onTextChanged; afterTextChanged measures this rather than the
            // Editable it receives.
            private CharSequence temp;//当前输入的文本
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                int selectionStart = etShare.getSelectionStart();
                int selectionEnd = etShare.getSelectionEnd();
                // When an edit pushes the length over MAX_WORD, the characters over it just before
                // the cursor are removed. Example: with 100 characters, typing one at index 40 leaves
                // the cursor at 41, so range 40..41 is deleted and the length returns to 100.
                if (temp.length() > MAX_WORD) {
                    // Pasting works the same way: 90 chars plus 20 pasted at the end leaves the
                    // cursor at 110, so range 100..110 goes and 100 remain. Math.max keeps the
                    // start from going negative when the excess is larger than the cursor
                    // position.
                    s.delete(Math.max(0, selectionStart - (temp.length() - MAX_WORD)), selectionEnd);
                    // Setting the text fires the watcher again, but temp is then back within
                    // MAX_WORD, so this branch is not re-entered for a successful trim.
                    etShare.setText(s);
                    // setText puts the cursor at the start, so it is moved back to the end of the
                    // kept text.
                    etShare.setSelection(etShare.getText().toString().length());
                    PromptUtil.showToast(ShareActivity.this, "不能多于100字");
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ivRight:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_right_tv:
                // Trimmed, so a reason made only of spaces counts as empty and is refused with a
                // prompt.
                String text = etShare.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    PromptUtil.showToast(this, "请填写分享理由");
                    return;
                }
                if (flag == 2) {
                    shareShop2Block(text);
                } else {
                    share2Block(text);
                }
                break;
        }
    }

    /**
     * 分享商圈到好友圈
     */
    private void shareShop2Block(String string) {
        // The dialog is closed in both callbacks through PromptUtil.closeProgressDialog.
        PromptUtil.createDialog(this).show();
        ShareShopRequest request = new ShareShopRequest(this);
        // User and location values come from shared preferences; only the id and the text come
        // from this screen.
        request.setCityId(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        request.setContent(string);
        request.setLat(CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
        request.setLng(CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        // id must be a decimal integer string here; otherwise parseInt throws
        // NumberFormatException after the dialog is already showing and before any request is
        // sent.
        request.setMerchantId(Integer.parseInt(id));
        RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>() {
            @Override
            public void onReceivedData(BaseResponse response) {
                // The callback updates views and finishes the activity, so the work is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reaching onReceivedData counts as success here; unlike share2Block, no
                        // status field is checked.
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(ShareActivity.this,"分享成功");
                        finish();
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(ShareActivity.this, R.string.Network_error);
                    }
                });
            }
         }).requestByPost(request);
    }

    /**
     * 分享技能和有发现到好友圈
     */
    private void share2Block(String text) {
        PromptUtil.createDialog(this).show();
        String url = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // A stored topic city code takes precedence over the current city code.
        if (TextUtils.isEmpty(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_TOPIC))) {
            params.put("cityId", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
        } else {
            params.put("cityId", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_TOPIC));
        }
        params.put("content", text);
        // Flag 0 shares a skill; flag 1 shares a discovery, which also sends the stored latitude
        // and longitude.
        if (flag == 0) {
            url = URL.SKILL;
            params.put("skillId", id);
            params.put("act", "skill_share");
        } else if (flag == 1) {
            url = URL.FOUND;
            params.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
            params.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
            params.put("homeId", id);
            params.put("act", "topic_found");
        }
        NormalPostRequest request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                // Only status 200 counts as success; otherwise the server's message is shown and
                // the screen stays open so the user can try again.
                if (response.optInt("status") == 200) {
                    PromptUtil.showToast(ShareActivity.this, "分享成功");
                    finish();
                } else {
                    PromptUtil.showToast(ShareActivity.this, response.optString("message"));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(ShareActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }, params, 1);
        // Sent through the shared request queue held by MyApplication.
        MyApplication.getmQueue().add(request);
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_CANCELED, the same as with the close icon.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }
}
