/*
 * Shows one order taken from the launching intent's "reserve" extra and collects a request about
 * it: a choice stored in type (8 or 9), text from etReason, and up to three picked images. On
 * submit, a non-empty image list is first uploaded through UploadTask, and only its success
 * callback calls SubmitShenSu. That callback stores the uploaded paths in imageUploadResModel,
 * which getParams reads. SubmitShenSu posts a Volley form to URL.SKILL with act "order_appeal". A
 * status of 200 broadcasts OrderReturnEvent, returns type as the "status" result and finishes. The
 * images list is shared with the grid adapter and the image viewer, and takeSuccess appends to it.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.freetime.application.AppManager;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.entity.ImageUploadResModel;
import com.jalribex.freetime.entity.OrderSellerEntity;
import com.jalribex.freetime.entity.Reserve;
import com.jalribex.freetime.events.OrderReturnEvent;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.UploadTask;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.view.dialog.MyDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TakePhotoActivity supplies getTakePhoto(); the two interfaces receive picker results and run the
 * picker's runtime-permission checks.
 */
public class ShensuActivity extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_tui)
    TextView tvTui;
    @Bind(R.id.ll_tui)
    LinearLayout llTui;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.et_reason)
    EditText etReason;
    @Bind(R.id.gv_pinzheng)
    GridView gvPinzheng;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * 0 means no choice yet and blocks submission; 8 and 9 are set by the dialog or by onCreate
     * and are sent as the "status" parameter.
     */
    private int type;
    /**
     * Local file paths of picked images, in pick order; grid positions index into this list.
     */
    private ArrayList<String> images = new ArrayList<>();
    ChooseImageThreeGridViewAdapter mAdapter;
    // 定义上传视频OSS任务
    UploadTask uploadVedioTask;
    /**
     * Cached chooser dialog; each choice handler sets it back to null, so the next
     * showReturnDialog builds a new one.
     */
    MyDialog dialog;
    OrderSellerEntity reserve;
    Intent intent;
    /**
     * 图库上传返回的modelList
     */
    ImageUploadResModel imageUploadResModel;
    /**
     * 权限参数
     */
    InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_shensu);
        ButterKnife.bind(this);
        // The intent must carry a Reserve under "reserve"; if it is missing, the cast yields null
        // and getDetail() throws, ending onCreate.
        reserve = ((Reserve) getIntent().getSerializableExtra("reserve")).getDetail();
        tvTitle.setText("申诉");
        // The last argument caps the grid at three images, matching the 3 - images.size() limit
        // below.
        mAdapter = new ChooseImageThreeGridViewAdapter(ShensuActivity.this, images, gvPinzheng, 3);
        mAdapter.setSelect(true);
        gvPinzheng.setAdapter(mAdapter);
        gvPinzheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position images.size() is the cell just past the last picked image and opens the
                // multi-picker for the remaining slots. For example, with one image picked, a tap
                // at position 1 asks for at most 2 more. Lower positions open the viewer at that
                // index.
                if (images.size() == position) {
                    getTakePhoto().onPickMultiple(3 - images.size());
                } else {
                    Intent i = new Intent(ShensuActivity.this, ViewPagerActivity.class);
                    i.putExtra("images_array", images);
                    i.putExtra("type", 1);
                    i.putExtra("currIndex", position);
                    startActivityForResult(i, 6);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);//淡入淡出效果
                }
            }
        });
        tvName.setText(reserve.getTitle());
        tvContent.setText(reserve.getContent());
        // Appending "" turns the price into text; tvMoney gets the same value, and its text is
        // later posted as "price".
        tvTotal.setText(reserve.getTotalPrice() + "");
        tvMoney.setText(reserve.getTotalPrice() + "");
        Glide.with(this).load(reserve.getImage()).into(ivImage);

        // For status 2 or type 1 or 2, type is preset to 9, and showReturnDialog hides tv_tuihuo
        // under the same test, so 8 cannot be chosen for these orders.
        if (reserve.getStatus() == 2 || reserve.getType() == 1 || reserve.getType() == 2) {
            tvTui.setText("仅退款");
            type = 9;
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_submit, R.id.ll_tui})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                // With nothing chosen, the dialog opens instead of submitting.
                if (type == 0) {
                    PromptUtil.showToast(ShensuActivity.this, "请选择退货或退款");
                    showReturnDialog();
                } else {
                    // Only the trimmed text must be non-empty; getParams sends the untrimmed text.
                    if (TextUtils.isEmpty(etReason.getText().toString().trim())) {

                        PromptUtil.showToast(ShensuActivity.this, "请输入退款说明");
                    } else {
                        // Closed in SubmitShenSu's response and error listeners, or when the
                        // image upload fails.
                        PromptUtil.createDialog(ShensuActivity.this).show();
                        // With images, the request is sent only after the upload succeeds, so the
                        // "image" parameter holds uploaded paths rather than local ones.
                        if (images.size() > 0) {
                            if (uploadVedioTask == null)
                                uploadVedioTask = new UploadTask(this);
                            uploadVedioTask.UploadImages("t_skill/", images, new UploadTask.OnUploadImagesCallBack() {

                                                             @Override
                                                             public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                                                 // The progress dialog opened above is closed here,
                                                                 // because SubmitShenSu never runs on this path.
                                                                 PromptUtil.closeProgressDialog();
                                                                 PromptUtil.showToast(ShensuActivity.this, "图片上传失败，请稍后再试");
                                                             }

                                                             @Override
                                                             public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUoloaded) {
                                                                 // Each successful upload replaces the model, so a
                                                                 // resubmission sends only the latest uploaded list.
                                                                 imageUploadResModel = new ImageUploadResModel();
                                                                 imageUploadResModel.setImages(imagesUoloaded);
                                                                 SubmitShenSu();
                                                             }
                                                         }
                            );

                        } else {
                            SubmitShenSu();
                        }

                    }
                }

                break;
            case R.id.ll_tui:
                showReturnDialog();
                break;
        }
    }

    /**
     * Builds the dialog on first use; while it is cached, later calls only show it again.
     */
    private void showReturnDialog() {
        if (dialog == null) {
            dialog = new MyDialog(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_tuihuo, null);

            dialog
                    .addContentView(contentView)
                    .setDialogGravity(Gravity.CENTER)
                    .setDialogSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .show();
            TextView tv_tuihuo = (TextView) contentView.findViewById(R.id.tv_tuihuo);
            if (reserve.getStatus() == 2 || reserve.getType() == 1 || reserve.getType() == 2) {
                tv_tuihuo.setVisibility(View.GONE);
            }
            TextView tv_tuikuan = (TextView) contentView.findViewById(R.id.tv_tuikuan);

            tv_tuihuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Clearing the cache makes the next call rebuild the dialog and recheck
                    // whether tv_tuihuo should be hidden.
                    dialog = null;
                    tvTui.setText("退货退款");
                    type = 8;

                }
            });
            tv_tuikuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dialog = null;
                    tvTui.setText("仅退款");
                    type = 9;

                }
            });
        }
        dialog.show();
    }

    /**
     * Sends the form through the shared queue in MyApplication; each listener closes the progress
     * dialog opened in onClick.
     */
    private void SubmitShenSu() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL,
                new Response.Listener<String>() {
                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        try {
                            obj = new JSONObject(response);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparseable responses are only logged, and the activity stays open
                            // with no message.
                            return;
                        }

                        // Status 200 is success: other screens learn of it through the event, and
                        // the caller gets type back as "status" in the reused launching intent.
                        if (obj.optInt("status") == 200) {
                            EventBus.getDefault().post(new OrderReturnEvent());
                            PromptUtil.showToast(ShensuActivity.this, "申诉成功,请耐心等待");
                            Intent i = getIntent();
                            i.putExtra("status", type);
                            setResult(RESULT_OK, i);
                            finish();
                        } else {

                            // On any other status, the server's message is shown and the form
                            // stays filled for another try.
                            PromptUtil.showToast(ShensuActivity.this, obj.optString("message"));
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            // Volley calls this when it builds the POST body, so the field values are read at send
            // time, not when the request was created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("status", "" + type);
                // The same etReason text is sent as both "content" and "reason".
                params.put("content", etReason.getText().toString());
                params.put("type", "1");
                params.put("reason", etReason.getText().toString());
                params.put("price", tvMoney.getText().toString());
                params.put("orderNo", reserve.getOrderNo());
                params.put("act", "order_appeal");
                if (imageUploadResModel != null) {
                    //传服务器
                    String image = imageUploadResModel.getImages().toString();
                    params.put("image", image.substring(1, image.length() - 1));
                } else {
                    params.put("image", "");
                }
                return params;
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * 获取权限申请的返回结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is matched to the WAIT call kept in invokeParam, so the picker can continue
        // or report the denial.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 图片选择权限
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // When the answer is WAIT, a system permission request is pending, so the call is kept for
        // onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtil.i(result.getImages().size() + "张图片");
        // Returned paths are appended after existing ones; the picker was limited to the free
        // slots, which keeps the list within three.
        for (TImage tImage : result.getImages()) {
            images.add(tImage.getPath());
        }
        mAdapter.notifyDataSetChanged();


    }

    /**
     * Failures leave images and the grid unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    /**
     * Cancelling leaves images and the grid unchanged.
     */
    @Override
    public void takeCancel() {

    }
}
