/*
 * Lets the user file an appeal on an order. It shows the order detail passed in the "reserve"
 * extra and collects a reason and up to three photos before posting the appeal. The appeal kind is
 * kept in the type field, which is set from the order status in onCreate or from the chooser
 * dialog; onClick refuses to submit while type is still 0. SubmitShenSu uploads any chosen photos
 * first and only then calls shenSu, which sends the form and, on status 200, posts an
 * OrderReturnEvent and finishes with RESULT_OK. Photo picking goes through the TakePhoto base
 * class, whose pending permission requests are held in invokeParam and resumed in
 * onRequestPermissionsResult.
 */
package com.jalribex.freetime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.jalribex.freetime.entity.Reserve;
import com.jalribex.freetime.events.OrderReturnEvent;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.UploadTask;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.view.dialog.MyAlertDialog;
import com.jalribex.freetime.view.dialog.MyDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShensuHunterActivity extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener {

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
    @Bind(R.id.ll_delivery)
    LinearLayout llDeliery;       //配送组件
    @Bind(R.id.ll_return)
    LinearLayout llReturn;       //退货组件
    @Bind(R.id.ll_tui)
    LinearLayout llTui;
    /**
     * Local paths of the picked photos, kept in pick order. The grid adapter is built over this
     * same list, so appending a path and calling notifyDataSetChanged is enough to show a new
     * photo.
     */
    private ArrayList<String> images = new ArrayList<String>();

    Reserve reserve;
    Intent intent;
    ChooseImageThreeGridViewAdapter mAdapter;
    private MyAlertDialog alertDialog;
    /**
     * Stays null until a photo upload succeeds; while it is null, shenSu sends an empty image
     * value.
     */
    ImageUploadResModel imageUploadResModel;
    MyDialog dialog;
    /**
     * Stays 0 until onCreate or the chooser dialog sets it, and 0 blocks submission.
     */
    private int type;      //8代表退货退款 26 代表换货 31代表只退款
    /**
     * Set only while a permission request is pending (WAIT), so that onRequestPermissionsResult
     * can resume the picker call.
     */
    InvokeParam invokeParam;
    /**
     * Created on the first submit that has photos and reused on later attempts.
     */
    UploadTask uploadVedioTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_shensu_hunter);
        ButterKnife.bind(this);
        reserve = (Reserve) getIntent().getSerializableExtra("reserve");
        tvTitle.setText("申诉详情");

        mAdapter = new ChooseImageThreeGridViewAdapter(this, images, gvPinzheng, 3, true);
        gvPinzheng.setAdapter(mAdapter);

        gvPinzheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position images.size() is the cell right after the last photo. Tapping it asks
                // the picker for the remaining slots: with one photo chosen, it allows up to 2
                // more.
                if (images.size() == i) {
                    getTakePhoto().onPickMultiple(3 - images.size());
                } else {
                    // Any other cell opens that photo in ViewPagerActivity, passing all paths and
                    // the tapped index, under request code 6.
                    Intent i1 = new Intent(ShensuHunterActivity.this,ViewPagerActivity.class);
                    i1.putExtra("images_array",images);
                    i1.putExtra("type",1);
                    i1.putExtra("currIndex",i);  //第i个
                    startActivityForResult(i1,6);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }
        });
        tvName.setText(reserve.getDetail().getTitle());
        tvContent.setText(reserve.getDetail().getContent());
        // The order total fills both the total and the refund amount, and shenSu later sends
        // tvMoney's text as the price.
        tvTotal.setText(reserve.getDetail().getTotalPrice()+"");
        tvMoney.setText(reserve.getDetail().getTotalPrice()+"");
        Glide.with(this).load(reserve.getDetail().getImage()).into(ivImage);
        // Status 23 allows only a refund, so type is fixed at 31 and the delivery panel is shown.
        // Statuses 12 and 30 show the return panel, where the user picks the kind unless ranking
        // is 1. For any other status, type stays 0 and submit keeps prompting for a choice.
        if(reserve.getDetail().getStatus() == 23){
            llDeliery.setVisibility(View.VISIBLE);   //如果能配送,就能退款
            type = 31;           //31代表只退款
        }else if(reserve.getDetail().getStatus() == 12|| reserve.getDetail().getStatus() == 30){
            llReturn.setVisibility(View.VISIBLE);

            // With ranking 1, only an exchange is allowed. The row is made unclickable after its
            // listener was set, so taps no longer open the chooser and type stays 26.
            if(reserve.getDetail().ranking == 1){
                llTui.setClickable(false);
                tvTui.setText("申诉换货");
                type = 26;        //只能换货
            }
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_submit, R.id.ll_tui})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:

                // The checks run in order: a kind must be chosen, then the trimmed reason must be
                // non-empty. Only after both pass does type 8 go through the fee confirmation,
                // while types 26 and 31 submit at once.
                if(type == 0){
                    PromptUtil.showToast(this,"请选择申诉退货或退货退款");
                    showReturnDialog();
                }else if(TextUtils.isEmpty(etReason.getText().toString().trim())){
                    PromptUtil.showToast(this,"请输入申诉说明");
                }else{
                    if(type == 8){
                        showConfirmReturnDialog();   //再次弹出弹框
                    }else{
                        SubmitShenSu();
                    }
                }
                break;
            case R.id.ll_tui:
                showReturnDialog();
                break;
        }
    }

    /**
     * Builds the chooser once and keeps it in dialog. Each option closes it, nulls the field so
     * the next call builds a fresh one, and sets both the row label and type.
     */
    private void showReturnDialog() {
        if(dialog == null){
            dialog = new MyDialog(this);
            View tuihuoView = LayoutInflater.from(this).inflate(R.layout.layout_tuihuo_hunter,null);
            dialog.addContentView(tuihuoView).setDialogGravity(Gravity.CENTER).setDialogSize(-2,-2).show();
            TextView tv_tuihuo = (TextView)tuihuoView.findViewById(R.id.tv_tuihuo);
            TextView tv_huanhuo = (TextView)tuihuoView.findViewById(R.id.tv_huanhuo);
            tv_tuihuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dialog = null;
                    tvTui.setText("退货退款");
                    type = 8;
                }
            });

            tv_huanhuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dialog = null;
                    tvTui.setText("申诉换货");
                    type = 26;
                }
            });
        }
        dialog.show();
    }

    /**
     * The confirmation dialog is built once and reused; only its confirm button leads on to
     * SubmitShenSu.
     */
    private void showConfirmReturnDialog() {
        if(alertDialog == null){
            alertDialog = new MyAlertDialog(this);
            alertDialog.setMessage("根据商家限定，如退款，要收取50%的服务费（此费用由商家收取）",16, R.color.black, Gravity.CENTER);
            alertDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    SubmitShenSu();
                }
            });
        }
        alertDialog.show();
    }


    /**
     * Posts the appeal form to URL.SKILL with act order_appeal. Both listeners close the progress
     * dialog opened by SubmitShenSu. A reply that fails to parse, or whose status is not 200,
     * leaves the screen open and shows a toast.
     */
    private void shenSu() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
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
                // obj stays null when parsing fails, and that case is reported the same way as a
                // network error.
                if (obj == null) {
                    PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                    return;
                }
                if (obj.optInt("status") == 200) {
                    EventBus.getDefault().post(new OrderReturnEvent());
                    PromptUtil.showToast(ShensuHunterActivity.this,"申诉成功,请耐心等待");
                    // The result reuses the launching intent with status set to the submitted
                    // type, so the caller learns which kind of appeal was filed.
                    Intent i = getIntent();
                    i.putExtra("status",type);
                    setResult(Activity.RESULT_OK,i);
                    finish();
                } else {
                    PromptUtil.showToast(ShensuHunterActivity.this,obj.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // content and reason both carry the typed reason text, and status carries type,
                // for example 26 for an exchange.
                Map<String, String> params = new HashMap<>();
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("status", type+"");   //8退货退款
                params.put("content", etReason.getText().toString());    //退款原因
                params.put("type", "1");
                params.put("reason", etReason.getText().toString());    //退货理由
                params.put("price", tvMoney.getText().toString());    //退货金额（订单总价）
                params.put("orderNo", reserve.getDetail().getOrderNo());
                params.put("act","order_appeal");
                // The uploaded names are joined by stripping the brackets from the list's
                // toString: [a.jpg, b.jpg] becomes "a.jpg, b.jpg".
                if(imageUploadResModel != null){
                    String image = imageUploadResModel.getImages().toString();
                    params.put("image",image.substring(1,image.length()-1));
                }else{
                    params.put("image","");
                }
                return params;
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * The progress dialog opened here is closed by shenSu's listeners, or here if the upload fails.
     * With images present, shenSu runs only from the upload's onSuccess, so the image names are
     * ready.
     */
    private void SubmitShenSu() {
        PromptUtil.createDialog(this).show();
        // Without photos, the form is sent straight away with an empty image value.
        if (images.size() > 0) {
            if(uploadVedioTask == null){
                uploadVedioTask = new UploadTask(this);
            }
            // Photos are uploaded under the t_skill/ prefix. On success, the returned names are
            // stored for shenSu's image parameter.
            uploadVedioTask.UploadImages("t_skill/", images, new UploadTask.OnUploadImagesCallBack() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUoloaded1) {
                    imageUploadResModel = new ImageUploadResModel();
                    imageUploadResModel.setImages(imagesUoloaded1);

                    shenSu();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    PromptUtil.closeProgressDialog();
                    PromptUtil.showToast(ShensuHunterActivity.this, "图片上传失败，请稍后再试");
                }
            });
        } else {
            shenSu();
        }
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means the user is still being asked for the permission, so the call is held until
        // the grant result comes back.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Each picked photo's path is appended, and the grid redraws from the shared list.
        LogUtil.i(result.getImages().size() + "张图片");
        for (TImage tImage : result.getImages()) {
            images.add(tImage.getPath());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A failed pick leaves the photo list unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    /**
     * A cancelled pick also leaves the photo list unchanged.
     */
    @Override
    public void takeCancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant result into a permission type and lets PermissionManager resume the held
        // invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
