/*
 * Collects a real name, an ID card number and ID card photos, uploads each picked photo to object
 * storage, and submits the resulting keys for identity verification. Tapping one of three image
 * slots records the slot in curImage and opens the gallery through TakePhoto. takeSuccess previews
 * the image in that slot, marks it picked and starts an upload; the upload callback stores the
 * returned object key in the matching field. Submitting needs a name, a card number and both front
 * and back keys. The button stays disabled until the request fails or the success dialog closes
 * the screen. Permission requests from TakePhoto are parked in invokeParam and resumed in
 * onRequestPermissionsResult.
 */
package com.jalribex.freetime.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UploadTask;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */

public class RenzhengActivity extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener, View.OnClickListener {
    /**
     * 拍照（平拍）
     */
    private static final int PHOTO_CARMERA = 1;
    /**
     * 相册选取
     */
    private static final int PHOTO_PICK = 2;
    /**
     * 裁剪
     */
    private static final int PHOTO_CUT = 3;
    private EditText et_name;
    private EditText et_card;
    private ImageView iv_card_1;
    private ImageView iv_card_2;
    private ImageView iv_card_3;
    /**
     * Slot 1, 2 or 3 of the last tapped image view, 0 before any tap; takeSuccess uses it to
     * choose the preview target, and UpLoadImage copies it for the key.
     */
    private int curImage;
    private Button btn_renzheng;
    /**
     * Set as soon as a picked image is shown, before its upload finishes, which is why submit also
     * checks the matching key.
     */
    private boolean hasImage1, hasImage2, hasImage3;
    /**
     * Object keys written by upload callbacks, null until an upload in that slot succeeds; a later
     * pick in the same slot replaces the key when its upload ends.
     */
    private String business;//身份证正面照
    private String tax;//身份证反面照
    private String legal;
    private TextView tv_title;
    /**
     * Kept from invoke while a permission request is pending, so the result handler can resume the
     * same TakePhoto call.
     */
    InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this line must stay above the next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_renheng);
        initView();
    }


    private void initView() {
        iv_card_1 = (ImageView) findViewById(R.id.iv_card_1);
        iv_card_2 = (ImageView) findViewById(R.id.iv_card_2);
        iv_card_3 = (ImageView) findViewById(R.id.iv_card_3);
        et_name = (EditText) findViewById(R.id.et_name);

        et_card = (EditText) findViewById(R.id.et_card);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("实名认证");
        btn_renzheng = (Button) findViewById(R.id.btn_renzheng);
        findViewById(R.id.btn_back).setOnClickListener(this);
        btn_renzheng.setOnClickListener(this);
        iv_card_1.setOnClickListener(this);
        iv_card_2.setOnClickListener(this);
        iv_card_3.setOnClickListener(this);
    }

    /**
     * 判断是否填写完整
     */
    private boolean InputOk(String name, String card) {

        if (TextUtils.isEmpty(name)) {
            PromptUtil.showToast(RenzhengActivity.this, "请输入姓名");
            return false;
        } else if (TextUtils.isEmpty(card)) {
            PromptUtil.showToast(RenzhengActivity.this, "请输入身份证号");
            return false;
        }


        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.iv_card_1://身份证正面
                curImage = 1;
                // Every slot picks from the gallery; the slot number must be set first because the
                // result arrives later through takeSuccess.
                getTakePhoto().onPickFromGallery();
                break;

            case R.id.iv_card_2:
                curImage = 2;
                getTakePhoto().onPickFromGallery();
                break;

            case R.id.iv_card_3:
                curImage = 3;
                getTakePhoto().onPickFromGallery();
                break;
            case R.id.btn_renzheng:
                if (InputOk(et_name.getText().toString().trim(), et_card.getText().toString().trim())) {
                    // The order is fields first, then front image, then back image. The third
                    // image is not required to submit. A picked image counts once its upload has
                    // given a key.
                    if (!hasImage1 || business == null) {
                        PromptUtil.showToast(this, "请上传身份证正面照");
                        return;
                    } else if (!hasImage2 || tax == null) {
                        PromptUtil.showToast(this, "请上传身份证反面照");
                        return;
                    }
                    // The button is disabled right after the request is queued, blocking a second
                    // submission until a failure path re-enables it.
                    Renzheng();
                    btn_renzheng.setEnabled(false);
                    btn_renzheng.setClickable(false);
                }

                break;

        }

    }

    protected void Renzheng() {
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, URL.USER_PART,
                new Response.Listener<String>() {
                    // Parsed reply kept on the listener; if parsing throws it stays null and the
                    // reply is treated as a failure.
                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        try {
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (obj != null && obj.optInt("status") == 200) {
                            PromptUtil.closeProgressDialog();
                            // The dialog closes the activity only when its listener reports type
                            // 1; other types leave the screen open with the button still disabled.
                            PromptUtil.showDialog(RenzhengActivity.this, "资料提交成功，审核时长24小时内，请关注审核进度信息通知，如有疑问请联系你的客服", new DialogClickListener() {
                                @Override
                                public void onClick(int type) {
                                    if (type == 1) {
                                        finish();
                                    }
                                }
                            });
                        } else {
                            PromptUtil.showToast(RenzhengActivity.this, "服务器错误，请稍后再试");
                            btn_renzheng.setEnabled(true);
                            btn_renzheng.setClickable(true);
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
                btn_renzheng.setEnabled(true);
                btn_renzheng.setClickable(true);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley asks for the body parameters when it builds the request, so getParam runs
                // then and reads the fields at send time.
                return getParam();

            }
        };
        MyApplication.getmQueue().add(jsonRequest);
    }

    /**
     * 实名认证提交参数
     */
    private Map<String, String> getParam() {
        // image1 and image2 carry the upload keys checked before submitting, not local file paths.
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("image1", business);
        param.put("image2", tax);
        param.put("cardId", et_card.getText().toString().trim());
        param.put("cardName", et_name.getText().toString().trim());
        param.put("act", "user_authentication");
        // The name is saved to shared preferences whenever the parameters are built, before the
        // server has accepted the submission.
        CommonUtils.putString2SP(SharedPreferenceConstant.TRUE_NAME, et_name.getText().toString().trim());
        return param;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // The permission check runs for the method TakePhoto wants to invoke; WAIT means a request
        // is still outstanding.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtil.i(result.getImage().getPath());
        // If curImage is 0 or any other value, no preview loads, but the upload below still runs
        // and its key is discarded.
        switch (curImage) {
            case 1:
                Glide.with(this)
                        .load(new File(result.getImage().getPath()))
                        .into(iv_card_1);
                hasImage1 = true;
                break;

            case 2:
                Glide.with(this)
                        .load(new File(result.getImage().getPath()))
                        .into(iv_card_2);
                hasImage2 = true;
                break;

            case 3:
                Glide.with(this)
                        .load(new File(result.getImage().getPath()))
                        .into(iv_card_3);
                hasImage3 = true;
                break;

            default:
                break;
        }

        UpLoadImage(result.getImage().getPath());

    }

    private void UpLoadImage(String path) {
        // The slot is taken now, as curImage may change before the upload ends.
        final int slot = curImage;
        // The folder is t_user/ and the object name is the current time in milliseconds, written
        // as a decimal string.
        new UploadTask(this).UploadImage("t_user/", "" + new Date().getTime(), path, new UploadTask.OnUploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // On success, the key from the request is stored in the field for the captured
                // slot. A failure only shows a toast, so the slot keeps its old key or null, and
                // submit keeps asking for that photo if no key exists.
                PromptUtil.closeProgressDialog();
                LogUtil.i(request.getObjectKey());
                switch (slot) {
                    case 1:
                        business = request.getObjectKey();
                        break;
                    case 2:
                        tax = request.getObjectKey();
                        break;
                    case 3:
                        legal = request.getObjectKey();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                PromptUtil.showToast(RenzhengActivity.this, "图片上传失败，请重新选择");
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base activity handles the result first. TakePhoto's permission manager then maps it
        // to a type and passes it, with the parked invokeParam, to handlePermissionsResult.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
