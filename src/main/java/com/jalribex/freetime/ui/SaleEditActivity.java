/*
 * Lets the user edit an existing sale listing and submit the changes. onCreate reads a listing id
 * and calls getDetail, which loads the listing over HTTP and fills the form in initView. The user
 * can then change the type, title, text, images or video, category rows, unit, postage, shipping
 * area and free-shipping regions; picker results come back through takeSuccess or
 * onActivityResult. Publishing validates the form in InputOK and uploads any new media to object
 * storage. It then walks the category rows in uploadCategoryImage and finally posts every field in
 * PublishSkill. Fields such as images, imageUploadResModel, categories, categoryImages, mediaType,
 * mediaUrl and categoryStr carry state from one asynchronous step to the next.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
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
import com.google.gson.Gson;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Category;
import com.jalribex.freetime.entity.Chuzu;
import com.jalribex.freetime.entity.DescriptionEntity;
import com.jalribex.freetime.entity.Image;
import com.jalribex.freetime.entity.ProvinceModel;
import com.jalribex.freetime.entity.WorkItem;
import com.jalribex.freetime.events.PublishHunterEvent;
import com.jalribex.freetime.media.MediaRecorderActivity;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.UploadTask;
import com.jalribex.freetime.utils.BitmapUtil;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.ImageUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.view.MyGridView;
import com.jalribex.freetime.view.dialog.MyDialog;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleEditActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_chuzu_type)
    TextView tv_chuzu_type;
    @Bind(R.id.tv_upload)
    TextView tvUpload;
    @Bind(R.id.ll_uploading)
    LinearLayout llUploading;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.et_danwei)
    EditText etDanwei;
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.tv_no_baoyou)
    TextView tvNoBaoyou;
    @Bind(R.id.gv_take_poto)
    MyGridView gvTakePoto;
    @Bind(R.id.iv_vedio)
    ImageView ivVedio;
    @Bind(R.id.rl_vedio)
    RelativeLayout rlVedio;
    @Bind(R.id.btn_modify_image)
    Button btnModifyImage;
    @Bind(R.id.et_youfei)
    EditText etYoufei;
    @Bind(R.id.ll_categorys)
    LinearLayout llCategory;
    @Bind(R.id.cb_no_reason)
    CheckBox cbNoReason;
    @Bind(R.id.btn_publish)
    Button btnPublish;
    @Bind(R.id.sc_all)
    ScrollView scAll;
    /**
     * Timestamp used as the name of the video thumbnail PNG saved in VedioUrlLocalDir. The same
     * name is later passed to the thumbnail upload and used to build videoImage.
     */
    private String fileName;
    /**
     * Directory where the thumbnail of a newly chosen video is written and read back.
     */
    private String VedioUrlLocalDir;
    /**
     * Local path of a newly recorded or picked video. While it is null, tapping the preview plays
     * the listing's server mediaUrl instead.
     */
    private String VedioUrlLocal;
    /**
     * Built in uploadCategoryImage as one ";"-prefixed entry per category and sent as "categorys".
     * It is reset to null when a publish finds no valid rows.
     */
    private StringBuilder categoryStr;
    private int currentDescIndex;
    /**
     * Equals the number of category rows minus one, for rows created in initView or by tv_add. A
     * delete is refused while it is 0, so at least one server-loaded row always remains.
     */
    private int currentCategoryIndex;
    /**
     * Row whose image view was tapped most recently in a description row. takeSuccess writes the
     * picked path into this row's tag when imageType is IMAGE_DESC.
     */
    private LinearLayout llCurrentLineView;
    /**
     * Category row that receives the next IMAGE_CATEGORY result; takeSuccess stores the picked
     * file path as this row's tag.
     */
    private LinearLayout llCurrentCategoryView;
    private ImageView currentImageView;
    private ImageView currentCategoryImageView;
    /**
     * Runs in step with categories, one entry per valid row, holding the row's tag: a local file
     * path, a server key, or null for a row that never had an image.
     */
    private List<String> categoryImages = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();

    private Chuzu chuzuDetail;

    private Intent intent;
    @Override
    public void initWidget() {
        // onCreate uses the bound views right after super.onCreate, so the layout set here must
        // already be inflated and bound by then.
        setContentView(R.layout.activity_edit_sale);
        setTitle("修改出售信息");
    }

    private ChooseImageThreeGridViewAdapter mAdapter;
    private UploadTask uploadVedioTask;
    /**
     * Set to true only after a new video is recorded or picked, and cleared by iv_del_vedio. While
     * it is true, InputOK accepts fewer than three images and publishing takes the video upload
     * path.
     */
    private boolean hasVedio;
    private String skillID;
    /**
     * Set by btn_modify_image. When true, publish re-uploads every entry in images and sends the
     * new keys. When false, it resends the listing's original raw image keys.
     */
    private boolean isModifySkillImage;
    /**
     * Set when the free-shipping picker returns data. PublishSkill then builds the exemption
     * fields from provinceModels instead of resending the server values.
     */
    private boolean isModifyExemption;
    //选择的类型
    private String typeId;
    private String mediaUrl;
    //判断是图片还是视频 1--为图文   2--为视频
    private String mediaType;
    /**
     * 上传的图片List集合
     */
    private ArrayList<String> images = new ArrayList<String>();

    /**
     * Stays null until the free-shipping picker (request code 12) returns. It is passed back into
     * that picker on each later visit.
     */
    private ArrayList<ProvinceModel> provinceModels;

    /**
     * 图片选择类型
     */
    private int imageType;
    /**
     * These four constants are the values of imageType; takeSuccess reads imageType to decide what
     * a picker result updates.
     */
    private static final int IMAGE_SKILL = 0;
    private static final int IMAGE_CATEGORY = 1;
    private static final int VIDEO = 2;
    private static final int IMAGE_DESC = 3;
    /**
     * Object key of the uploaded video thumbnail. PublishSkill sends it as homeImage when
     * isModifySkillImage is set and images is empty.
     */
    private String videoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skillID = getIntent().getStringExtra("skillID");
        // A missing or empty "skillID" extra falls back to a fixed id, so getDetail always has a
        // value to send.
        if (TextUtils.isEmpty(skillID))
            skillID = "8808";
        // The publish button is relabelled for editing and the modify-image button is shown,
        // because these views are shared with the publish layout.
        btnPublish.setText("确认修改");
        btnPublish.setEnabled(true);
        btnModifyImage.setVisibility(View.VISIBLE);
        gvTakePoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at index images.size(), one past the last image, opens the add dialog.
                // Lower indexes open the full-screen viewer. For example, with three images,
                // positions 0 to 2 open the viewer and position 3 opens the dialog.
                if (images.size() == position) {
                    if (!isFinishing())
                        createAvatorDialog();
                } else {
                    Intent i = new Intent(SaleEditActivity.this, ViewPagerActivity.class);
                    //需要将具体的信息传过去
                    i.putExtra("images_array", images);
                    i.putExtra("type", 1);
                    i.putExtra("currIndex", position);
                    startActivityForResult(i, 6);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters are left out of 500. For example, 120 typed characters
                // show 380.
                tvLeft.setText("还可输入" + (500 - s.length()) + "字");
            }
        });
        // The form starts empty; initView fills it only after this request succeeds.
        getDetail();
    }

    /**
     * Shows a progress dialog and sends a GET request with the listing id, user id and stored
     * coordinates. On status 200 it parses the whole response into chuzuDetail and calls initView.
     * Any other status shows the server message and closes the screen. A network error closes the
     * dialog and leaves the empty form open.
     */
    private void getDetail() {
        PromptUtil.createDialog(this).show();
        HashMap<String, String> param = new HashMap<>();
        param.put("skillId", skillID);
        param.put("version", "V4");
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // The longitude is read from the LOT preference key.
        param.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        param.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
        param.put("act", "item_detail");
        JsonUTF8Request getRequest = new JsonUTF8Request
                (Request.Method.GET, URL.getUrl(URL.SKILL, param), null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            // The whole response object, not just one inner field, is mapped onto
                            // Chuzu, so Chuzu must mirror the top-level response shape.
                            chuzuDetail = gson.fromJson(response.toString(), Chuzu.class);
                            initView();
                        } else {
                            PromptUtil.showToast(SaleEditActivity.this, response.optString("message"));
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PromptUtil.showToast(SaleEditActivity.this, R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                });
        MyApplication.getmQueue().add(getRequest);
    }

    /**
     * Copies chuzuDetail into the form. Images and video are mutually exclusive here. With no
     * mediaUrl, the server image URLs fill images and mAdapter is created. Otherwise only the
     * video preview is shown and mAdapter stays null, which the btn_modify_image handler checks
     * for.
     */
    private void initView() {
        if (null != chuzuDetail) {
            // typeId is pre-filled, so InputOK passes the type check without the user choosing a
            // type again.
            typeId = "" + chuzuDetail.getSkillDetail().getClassId();
            Chuzu.ChuzuDetailItem detail = chuzuDetail.getSkillDetail();
            tv_chuzu_type.setText(detail.getParentClassName() + "-" + detail.getClassName());
            etTitle.setText(detail.getTitle());
            etContent.setText(detail.getContent());
            if(TextUtils.isEmpty(chuzuDetail.getMediaUrl())) {
                for (Image i : chuzuDetail.getImages()) {
                    images.add(i.getImage());
                }
                mAdapter = new ChooseImageThreeGridViewAdapter(SaleEditActivity.this, images, gvTakePoto, images.size(), false);
                gvTakePoto.setAdapter(mAdapter);
            } else {
                rlVedio.setVisibility(View.VISIBLE);
                Glide.with(this).load(chuzuDetail.getMediaUrl()).into(ivVedio);
            }
            if (null != detail.getCategoryList() && detail.getCategoryList().size() > 0) {
                for (int i = 0; i < detail.getCategoryList().size(); i++) {
                    setCategoryView(detail.getCategoryList().get(i));
                }
                // Matches the index of the last row created. For example, three server categories
                // give 2.
                currentCategoryIndex = detail.getCategoryList().size() - 1;
            }
            tvLocation.setText(detail.getAddress());
            etDanwei.setText(detail.getUnit());
            if (!TextUtils.isEmpty(detail.getExemption())) {
                // The server's ";"-separated region list is shown with spaces. For example, "A;B"
                // is shown as "A B".
                tvNoBaoyou.setText(detail.getExemption().replace(";", " "));
            } else {
                tvNoBaoyou.setText("");
            }
            etYoufei.setText(String.valueOf(detail.getExpressFee()));
        }
    }
    private int totalAmount;

    private MyDialog dialog;

    /**
     * 创建选择图片或视频的弹出窗口
     */
    public void createAvatorDialog() {
        // The dialog is built once and reused. Its buttons use the activity as their listener, so
        // their clicks arrive in onClick under the btn_choose, btn_vedio, btn_vedio_local and
        // btn_cancle_1 cases.
        if (dialog == null) {
            dialog = new MyDialog(this);
            //设置view
            View view = getLayoutInflater().inflate(R.layout.popwindow_publish, null, false);
            view.findViewById(R.id.btn_vedio).setOnClickListener(this);
            view.findViewById(R.id.btn_vedio_local).setOnClickListener(this);
            view.findViewById(R.id.btn_choose).setOnClickListener(this);
            view.findViewById(R.id.btn_cancle_1).setOnClickListener(this);
            dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setDialogAnimationStyle(R.style.popupAnimation);
        }
        dialog.show();
    }

    @Override
    public void widgetClick(View v) {
    }
    /**
     * 判断输入是否完整
     *
     * @return 输入完整时为true
     */
    private boolean InputOK() {
            if (TextUtils.isEmpty(typeId)) {
                PromptUtil.showToast(this, "请选择发布类型");
                return false;
            }
            if (TextUtils.isEmpty(etTitle.getText().toString())) {
                PromptUtil.showToast(this, "请输入标题");
                return false;
            }
            if (TextUtils.isEmpty(etContent.getText().toString())) {
                PromptUtil.showToast(this, "请输入内容");
                return false;
            }
            if (images.size() < 3 && !hasVedio) {
                PromptUtil.showToast(this, "请至少上传3张图片");
                return false;
            }
            if (TextUtils.isEmpty(etDanwei.getText().toString())) {
                PromptUtil.showToast(this, "请输入单位");
                return false;
            }
            if (TextUtils.isEmpty(etDanwei.getText().toString())) {
                PromptUtil.showToast(this, "请输入单位");
                return false;
            }
            if (TextUtils.isEmpty(etYoufei.getText().toString())) {
                PromptUtil.showToast(this, "请输入不包邮邮费");
                return false;
            }
        return true;
    }
    /**
     * Used to post the scroll-to-top after the uploading banner is shown, so the scroll runs after
     * the layout has been updated.
     */
    private Handler handler = new Handler();
    @Override
    @OnClick({R.id.btn_back, R.id.iv_vedio, R.id.rl_vedio, R.id.btn_modify_image, R.id.btn_publish, R.id.ll_type, R.id.iv_del_vedio, R.id.tv_agree, R.id.tv_add, R.id.ll_no_baoyou, R.id.ll_area})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // The counter is raised before the row is added, which keeps it equal to the row
                // count minus one.
                currentCategoryIndex++;
                addCategoryView();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_type:
                intent = new Intent(this, SkillItemActivity.class);
                intent.putExtra("type",String.valueOf(3));
                startActivityForResult(intent, 110);
                break;
            case R.id.iv_vedio:/*视频播放*/
                intent = new Intent(this, PlayActivity.class);
                // Plays the newly chosen local video if there is one, otherwise the listing's
                // server URL.
                intent.putExtra("path", VedioUrlLocal != null ? VedioUrlLocal : chuzuDetail.getMediaUrl());
                startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_fade_out);
                break;
            case R.id.iv_del_vedio:
                // Only the preview and hasVedio are reset; VedioUrlLocal keeps the old path, so
                // tapping the preview again would still play that file.
                rlVedio.setVisibility(View.GONE);
                hasVedio = false;
                gvTakePoto.setVisibility(View.VISIBLE);
                break;
            // Starts a full replacement of the listing's images. It empties images, lets the
            // adapter accept up to nine entries, hides this button and opens a multi-picker with a
            // 720-pixel limit. isModifySkillImage makes the publish step upload every image again.
            // Nothing happens when mAdapter is null, as it is for a listing loaded with a video.
            case R.id.btn_modify_image:
                if (null != mAdapter) {
                    if (images == null) {
                        images = new ArrayList<>();
                    } else {
                        images.clear();
                    }
                    mAdapter.setMaxNum(9);
                    mAdapter.setSelect(true);
                    mAdapter.notifyDataSetChanged();
                    btnModifyImage.setVisibility(View.GONE);
                    imageType = IMAGE_SKILL;
                    isModifySkillImage = true;
                    getTakePhoto().onEnableCompress(new CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create(), true).onPickMultiple(9);
                }
                break;
            case R.id.ll_area:
                intent = new Intent(this, ProvinceActivity.class);
                intent.putExtra("cityType", 1);
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_no_baoyou:
                intent = new Intent(this, NoBaoyouActivity.class);
                // provinceModels is null until the picker has returned once.
                intent.putExtra("provinceModels", provinceModels);
                startActivityForResult(intent, 12);
                break;
            case R.id.tv_agree:
                intent = new Intent();
                intent.setClass(this, PublishRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_publish:
                // A user who is not logged in is sent to the login screen, and nothing is
                // published.
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (InputOK()) {
                        categories.clear();
                        categoryImages.clear();
                        totalAmount = 0;
                        // A row counts only when both its name and its quantity are filled; then a
                        // price is also required. Rows with a name or quantity missing are skipped
                        // and add 0 to totalAmount. For example, rows ("red","5","10") and
                        // ("","3","") give one category and totalAmount 5. The quantity must parse
                        // as an int and the price as a double.
                        int count = llCategory.getChildCount();
                        for (int i = 0; i < count; i++) {
                            LinearLayout viewItem = ((LinearLayout) llCategory.getChildAt(i));
                            EditText categoryView = (EditText) viewItem.findViewById(R.id.et_category);
                            EditText numView = (EditText) viewItem.findViewById(R.id.et_num);
                            EditText priceView = (EditText) viewItem.findViewById(R.id.et_price);
                            int num = 0;
                            if (!TextUtils.isEmpty(categoryView.getText().toString().trim()) && !TextUtils.isEmpty(numView.getText().toString().trim())) {
                                if (TextUtils.isEmpty(priceView.getText().toString().trim())) {
                                    PromptUtil.showToast(this, "请输入价格");
                                    return;
                                }
                                num = Integer.parseInt(numView.getText().toString().trim());
                                double price = Double.parseDouble(priceView.getText().toString().trim());
                                Category category = new Category();
                                category.setCategory(categoryView.getText().toString().trim());
                                category.setNum(num);
                                category.setPrice(price);
                                categories.add(category);
                                // The row tag goes into categoryImages at the same index as its
                                // category, so uploadCategoryImage can match image keys to
                                // categories by position.
                                categoryImages.add((String) viewItem.getTag());
                            }
                            totalAmount += num;
                        }
                        // From here on categories has at least one entry, so the
                        // categoryImages.get(0) calls below are safe to make.
                        if (categories.size() == 0) {
                            categoryStr = null;
                            PromptUtil.showToast(this, "请添加至少一种分类");
                            return;
                        }
                        // The button stays disabled until PublishSkill gets a response or
                        // setErrorView runs, so a second publish cannot start in the meantime.
                        btnPublish.setEnabled(false);
                        // Non-empty images take the image path. With a video, images is cleared
                        // when the video is chosen, so the video path is taken instead.
                        if (null != images && images.size() != 0) {
                            tvUpload.setText("正在发布...");
                            llUploading.setVisibility(View.VISIBLE);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scAll.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            if (null == uploadVedioTask)
                                uploadVedioTask = new UploadTask(this);

                            // Only replaced images are uploaded. Otherwise the listing's original
                            // image keys are reused and only the category images are processed.
                            if (isModifySkillImage == true) {
                                LogUtil.i(images.size() + "");
                                imageUploadResModel.clear();
                                // The first image is uploaded on its own so that its key lands at
                                // index 0 of imageUploadResModel, which PublishSkill sends as
                                // homeImage. The rest are then uploaded as one batch and their
                                // keys appended after it.
                                uploadVedioTask.UploadImage("t_skill/", new Date().getTime() + "", images.get(0), new UploadTask.OnUploadCallBack() {
                                    @Override
                                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                        imageUploadResModel.add(request.getObjectKey());
                                        ArrayList<String> array = new ArrayList<>();
                                        for (int i = 1; i < images.size(); i++) {
                                            array.add(images.get(i));
                                        }
                                        uploadVedioTask.UploadImages("t_skill/", array, new UploadTask.OnUploadImagesCallBack() {
                                            @Override
                                            public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUoloaded) {
                                                imageUploadResModel.addAll(imagesUoloaded);
                                                // The image keys are complete, so mediaType is set
                                                // to "1" and the video fields are cleared before the
                                                // category chain starts.
                                                mediaType = "1";
                                                mediaUrl = "";
                                                videoImage = "";
                                                uploadCategoryImage(categoryImages.get(0), 0, categoryImages.size());
                                            }

                                            @Override
                                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                                setErrorView();

                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                        setErrorView();
                                    }
                                });

                            } else {
                                mediaType = "1";
                                mediaUrl = "";
                                videoImage = "";
                                uploadCategoryImage(categoryImages.get(0), 0, categoryImages.size());
                            }
                        } else {
                            if (hasVedio) {
                                tvUpload.setText("正在发布……");
                                llUploading.setVisibility(View.VISIBLE);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scAll.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                if (null == uploadVedioTask)
                                    uploadVedioTask = new UploadTask(this);
                                LogUtil.i(VedioUrlLocal + "--------");
                                //先上传缩略图，再上传视频资源
                                uploadVedioTask.UploadImage("t_skill/", fileName,VedioUrlLocalDir + "/" + fileName + ".png", new UploadTask.OnUploadCallBack() {
                                    @Override
                                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                        LogUtil.i("缩略图上传成功地址:----------" + request.getObjectKey());
                                        //上传视频资源
                                        uploadVedioTask.UploadVedio(VedioUrlLocal, new UploadTask.OnUploadCallBack() {
                                            @Override
                                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                                LogUtil.i("视频上传成功地址:" + request.getObjectKey());
                                                mediaType = "2";
                                                mediaUrl = request.getObjectKey();
                                                // Built from the same fileName passed to the
                                                // thumbnail upload, so homeImage points at the
                                                // thumbnail just sent.
                                                videoImage = "t_skill/" + fileName + ".png";
                                                uploadCategoryImage(categoryImages.get(0), 0, categoryImages.size());
                                            }

                                            @Override
                                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                                PromptUtil.closeProgressDialog();
                                                setErrorView();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                        setErrorView();
                                    }
                                });

                            } else {
                                mediaType = "1";
                                mediaUrl = "";
                                videoImage = "";
                                // This path publishes directly and skips uploadCategoryImage, so
                                // categoryStr is not rebuilt here.
                                PublishSkill();
                            }
                        }
                    }
                }
                break;
            case R.id.btn_choose:
                imageType = IMAGE_SKILL;
                // Only the remaining slots up to nine can be picked. For example, with four images
                // the user may pick up to five more.
                getTakePhoto().onEnableCompress(new CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(1080).create(), true).onPickMultiple(9 - images.size());
                dialog.dismiss();
                break;
            case R.id.btn_cancle_1:
                dialog.dismiss();
                break;
            case R.id.btn_vedio:
                intent = new Intent();
                intent.setClass(this, MediaRecorderActivity.class);
                // The recorder's result is handled by resultCode
                // MediaRecorderActivity.RESULT_VIDEO in onActivityResult, not by this request
                // code.
                intent.putExtra("maxTime",30);
                startActivityForResult(intent, 0);
                dialog.dismiss();
                break;
            case R.id.btn_vedio_local:
                getTakePhoto().onPickVideo();
                // imageType is set after the picker opens, but the result only arrives later
                // through takeSuccess, so the VIDEO branch still sees it.
                imageType = VIDEO;
                dialog.dismiss();
                break;
        }
    }

    /**
     * Default shipping city id, replaced by the area picker's "cityId" result and sent as
     * shipmentsCityId.
     */
    private String cityID = "320583";
    /**
     * Walks the categories one at a time, in order. When a tag is an existing local file, it is
     * uploaded and the returned key is stored. Otherwise the tag is stored as it is, as a key the
     * server already has, or "" for a row with no picture. After position total - 1, it builds
     * categoryStr and publishes. Any upload failure stops the chain and shows the error state.
     */
    private void uploadCategoryImage(final String categoryImage, final int position, final int total) {
        if (categoryImage != null && new File(categoryImage).exists()) {
            // The upload is asynchronous, so the next row starts only inside this success
            // callback, and the rows finish in order.
            uploadVedioTask.UploadImage("t_skill/", String.valueOf(new Date().getTime()), categoryImage, new UploadTask.OnUploadCallBack() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    categories.get(position).setImage(request.getObjectKey());
                    if (position == (total - 1)) {
                        categoryStr = new StringBuilder();
                        for (int i = 0; i < categories.size(); i++) {
                            // Each entry is prefixed with ";". For example, two categories give
                            // ";" + A + ";" + B, where A and B are their toPubString values.
                            categoryStr.append(";").append(categories.get(i).toPubString());
                        }
                        PublishSkill();
                    } else {
                        uploadCategoryImage(categoryImages.get(position + 1), position + 1, total);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    PromptUtil.closeProgressDialog();
                    setErrorView();
                }
            });
        } else {
            // The non-file branch runs synchronously, so consecutive rows without local files
            // recurse directly. For example, tags [local file, "key", null] upload the first, keep
            // "key" as it is, and store "" for the third.
            categories.get(position).setImage(categoryImage == null ? "" : categoryImage);
            if (position == (total - 1)) {
                categoryStr = new StringBuilder();
                for (int i = 0; i < categories.size(); i++) {
                    categoryStr.append(";").append(categories.get(i).toPubString());
                }
                PublishSkill();
            } else {
                uploadCategoryImage(categoryImages.get(position + 1), position + 1, total);
            }
        }
    }

    /**
     * Inflates a description row and fills it from description. The row's tag holds rawImage until
     * a new pick replaces it with a local path. This method does not attach the row to any
     * container.
     */
    private void setImageTextView(final DescriptionEntity description) {
        final LinearLayout llCurrentView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_hunter_detail_item, null, true);
        ImageView ivDel = (ImageView) llCurrentView.findViewById(R.id.iv_del);
        ivDel.setTag(R.id.view, llCurrentView);
        ivDel.setTag(R.id.index, currentDescIndex);
        ivDel.setVisibility(View.VISIBLE);
        ImageView ivImage = (ImageView) llCurrentView.findViewById(R.id.iv_image);
        EditText etTitle = (EditText) llCurrentView.getChildAt(1);
        EditText etContent = (EditText) llCurrentView.getChildAt(2);
        // Limits a description's body text to 100 characters.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        Glide.with(this).load(description.image).into(ivImage);
        llCurrentView.setTag(description.rawImage);
        etTitle.setText(description.title);
        etContent.setText(description.content);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImageView = (ImageView) v;
                llCurrentLineView = llCurrentView;
                imageType = IMAGE_DESC;
                getTakePhoto().onEnableCompress(new CompressConfig.Builder().enablePixelCompress(true).setMaxPixel(720).create(), true).onPickMultiple(1);
            }
        });
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete here only lowers currentDescIndex and does not remove the row.
                if (currentDescIndex != 0) {
                    currentDescIndex--;
                }
            }
        });
    }

    /**
     * Adds an empty category row with no tag, so on publish its image becomes "" unless the user
     * picks one. Rows made here get no delete listener.
     */
    private void addCategoryView() {
        llCurrentLineView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_category_item, null, true);
        ImageView ivImage = (ImageView) llCurrentLineView.getChildAt(0);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped image view's parent is the row it belongs to.
                llCurrentCategoryView = (LinearLayout) v.getParent();
                currentCategoryImageView = (ImageView) v;
                imageType = IMAGE_CATEGORY;
                // Unlike rows built by setCategoryView, this pick sets no compression config.
                getTakePhoto().onPickMultiple(1);
            }
        });
        llCategory.addView(llCurrentLineView);
    }

    /**
     * Builds a row from a server category and tags it with the raw image key. Unless that key
     * names an existing local file, uploadCategoryImage sends it back unchanged.
     */
    private void setCategoryView(Category category) {
        final LinearLayout llCurrentView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_category_item, null, true);
        ImageView ivDel = (ImageView) llCurrentView.findViewById(R.id.iv_del);
        ivDel.setTag(R.id.view, llCurrentView);
        ivDel.setTag(R.id.index, currentDescIndex);
        ivDel.setVisibility(View.VISIBLE);
        ImageView ivImage = (ImageView) llCurrentView.findViewById(R.id.iv_image);
        EditText etCategory = (EditText) llCurrentView.findViewById(R.id.et_category);
        EditText etNum = (EditText) llCurrentView.findViewById(R.id.et_num);
        EditText etPrice = (EditText) llCurrentView.findViewById(R.id.et_price);
        Glide.with(this).load(category.getImage()).into(ivImage);
        llCurrentView.setTag(category.getRawImage());
        etCategory.setText(category.getCategory());
        etNum.setText(String.valueOf(category.getNum()));
        etPrice.setText(String.valueOf(category.getPrice()));

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCategoryImageView = (ImageView) v;
                llCurrentCategoryView = llCurrentView;
                imageType = IMAGE_CATEGORY;
                getTakePhoto().onEnableCompress(new CompressConfig.Builder().enablePixelCompress(true).setMaxPixel(720).create(), true).onPickMultiple(1);
            }
        });
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentCategoryIndex != 0) {
                    // categories and categoryImages are rebuilt from llCategory's rows on every
                    // publish, so the row removed here is what decides what gets sent.
                    llCategory.removeView((View) v.getTag(R.id.view));
                    categories.remove(v.getTag(R.id.index));
                    categoryImages.remove(v.getTag(R.id.index));
                    currentCategoryIndex--;
                }
            }
        });
        llCategory.addView(llCurrentView);
    }
    /**
     * Object keys of re-uploaded images in their upload order. Index 0 is the home image. It is
     * cleared at the start of each re-upload.
     */
    private ArrayList<String> imageUploadResModel = new ArrayList<>();

    /**
     * Posts the edited listing as form fields. The parameters are gathered when Volley calls
     * getParams, so they reflect the fields as they are when the request is sent. Status 200 posts
     * PublishHunterEvent, opens SkillManagerActivity and closes this screen. A parse error, any
     * other status or a network error ends in setErrorView.
     */
    private void PublishSkill() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL,
                new Response.Listener<String>() {

                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        PromptUtil.closeProgressDialog();
                        LogUtil.i(response.toString());
                        // The button is enabled again on every response, before the status is
                        // checked.
                        btnPublish.setEnabled(true);
                        try {
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setErrorView();
                            return;
                        }
                        if (obj.optInt("status") == 200) {
                            PromptUtil.showToast(SaleEditActivity.this, "修改成功");
                            EventBus.getDefault().post(new PublishHunterEvent());
                            intent = new Intent(SaleEditActivity.this, SkillManagerActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            setErrorView();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PromptUtil.closeProgressDialog();
                        setErrorView();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("content", etContent.getText().toString());
                params.put("version", "V4");
                params.put("type", String.valueOf(3));
                params.put("industryId", typeId);
                params.put("title", etTitle.getText().toString());
                String code = CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_HOME);
                // A missing home city code is sent as "0".
                if (TextUtils.isEmpty(code))
                    code = "0";
                params.put("cityId", code);
                params.put("shipmentsCityId", cityID);
                params.put("mediaType", mediaType);
                params.put("mediaUrl", mediaUrl);
                // categoryStr must be non-null here; uploadCategoryImage sets it before every call
                // it makes to this method.
                params.put("categorys", categoryStr.toString());
                params.put("unit", etDanwei.getText().toString());
                params.put("skillId", skillID);
                params.put("expressFee", etYoufei.getText().toString());
                //图片处理
                if (isModifySkillImage == true) {
                    // With replaced images, the first uploaded key is the home image. With no
                    // images, the video thumbnail key is used instead.
                    if (images.size() > 0) {
                        params.put("homeImage", imageUploadResModel.get(0));
                    } else {
                        params.put("homeImage", videoImage);
                    }
                    if ("1".equals(mediaType)) {
                        ArrayList<String> array = new ArrayList<>();
                        for (int i = 1; i < imageUploadResModel.size(); i++) {
                            array.add(imageUploadResModel.get(i));
                        }
                        // List.toString gives "[a, b]" and the substring strips the brackets,
                        // leaving "a, b" with a comma and a space. An empty list gives "[]", which
                        // becomes "".
                        String image = array.toString();
                        params.put("skillimage", image.substring(1, image.length() - 1));
                    } else {
                        params.put("skillimage", "");
                    }
                } else {
                    // The unchanged listing resends its original raw keys, the first as homeImage
                    // and the rest joined the same way.
                    if (images.size() > 0)
                        params.put("homeImage", chuzuDetail.getImages().get(0).rawImage);
                    List<String> images = new ArrayList<>();
                    for (int i = 1; i < chuzuDetail.getImages().size(); i++) {
                        images.add(chuzuDetail.getImages().get(i).rawImage);
                    }
                    String image = images.toString();
                    params.put("skillimage", image.substring(1, image.length() - 1));
                }

                if (isModifyExemption == true) {
                    // Selected regions are joined differently: names end with ";" and ids start
                    // with ";". For example, two regions give "A;B;" and ";1;2".
                    StringBuffer exemption = new StringBuffer();
                    StringBuffer exemptionIds = new StringBuffer();
                    for (ProvinceModel provinceModel : provinceModels) {
                        if (provinceModel.isChoosed()) {
                            exemption.append(provinceModel.getName() + ";");
                            exemptionIds.append(";" + provinceModel.getId());
                        }
                    }
                    params.put("exemption", exemption.toString());
                    params.put("exemptionId", exemptionIds.toString());
                } else {
                    params.put("exemption", chuzuDetail.getSkillDetail().getExemption());
                    params.put("exemptionId", chuzuDetail.getSkillDetail().getExemptionId());
                }
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("act", "item_update");
                Log.e("update sale", params.toString());
                return params;
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * imageType, set when the picker was opened, chooses which part of the form this result
     * updates.
     */
    @Override
    public void takeSuccess(TResult result) {
        if (imageType == IMAGE_DESC) {
            // The tapped row's tag becomes the local path, which marks it as a file to upload.
            llCurrentLineView.setTag(result.getImage().getPath());
            Glide.with(this).load(result.getImage().getPath()).into(currentImageView);
        } else if (imageType == IMAGE_SKILL) {
            // Picked paths are appended to images, which can reach nine after btn_modify_image, or
            // fill the remaining slots after btn_choose.
            List<TImage> tmp = result.getImages();
            if (images == null) {
                images = new ArrayList<>();
            }
            for (TImage t : tmp) {
                images.add(t.getPath());
            }
            LogUtil.i("返回的图片集合长度为：" + images.size());
            mAdapter.notifyDataSetChanged();
        } else if (imageType == VIDEO) {
            VedioUrlLocal = result.getImage().getPath();
            // The directory is everything before the last "/". For example, "/a/b/v.mp4" gives
            // "/a/b".
            VedioUrlLocalDir = VedioUrlLocal.substring(0, VedioUrlLocal.lastIndexOf("/"));
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(VedioUrlLocal);
            // The frame at time 0 is the first choice for the thumbnail. If it is null, the
            // utility's 480×480 thumbnail is used instead.
            Bitmap bitmap = media.getFrameAtTime(0);
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, 1);
            }
            hasVedio = true;
            // A video replaces all images, so the list is cleared and the grid hidden; hasVedio
            // then routes publishing to the video path.
            images.clear();
            mAdapter.notifyDataSetChanged();
            gvTakePoto.setVisibility(View.GONE);
            fileName = "" + new Date().getTime();
            // The bitmap is written to disk and read back from the same path. That file is the one
            // later uploaded as the thumbnail.
            BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);
            Bitmap bitmap1 = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");
            ivVedio.setImageBitmap(bitmap1);
            rlVedio.setVisibility(View.VISIBLE);
        } else if (imageType == IMAGE_CATEGORY) {
            // Tagging the row with the local path makes uploadCategoryImage upload this file and
            // replace the tag with the new key.
            llCurrentCategoryView.setTag(result.getImage().getPath());
            Glide.with(this).load(result.getImage().getPath()).into(currentCategoryImageView);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    private final int CAMERA_SUCCESS = 11;
    private final int CAMERA_ERROR = 10;
    private File tempFile;

    /**
     * Created on the main thread when the activity is built, so its messages run there. Only
     * CAMERA_SUCCESS does anything: it adds tempFile to images and passes the list to the adapter.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CAMERA_SUCCESS:
                    images.add(tempFile.getAbsolutePath());
                    mAdapter.setList(images);
                    break;
            }
        }
    };

    private String area;

    /**
     * The two switches are independent. Both always run, one on the request code and one on the
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The image is rotated on a background thread, and the outcome is posted to
                // mhandler so the list and adapter change on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (tempFile != null && tempFile.exists()) {
                            Boolean bo = ImageUtils.rotateImage(tempFile);
                            if (bo) {
                                mhandler.sendEmptyMessage(CAMERA_SUCCESS);
                            } else {
                                mhandler.sendEmptyMessage(CAMERA_ERROR);
                            }
                        } else {
                            mhandler.sendEmptyMessage(CAMERA_ERROR);
                        }
                    }
                }).start();
                break;
            case 12:
                // Any returned data counts as a change, even if no region is selected, so publish
                // will send the picker's selection rather than the server values.
                if (data != null) {
                    isModifyExemption = true;
                    provinceModels = (ArrayList<ProvinceModel>) data.getSerializableExtra("provinceModels");
                    if (provinceModels.size() > 0) {
                        tvNoBaoyou.setText("已填写");
                    }
                }
                break;
        }
        switch (resultCode) {
            case 10:
                // The chosen type replaces typeId and is shown as the parent title, a dash, and
                // the item name.
                if (data != null) {
                    WorkItem work = (WorkItem) data.getSerializableExtra("workItem");
                    typeId = work.getId();
                    String title = data.getStringExtra("title");
                    tv_chuzu_type.setText(title + " — " + work.getName());
                }
                break;
            case 100:
                // data is read without a null check, so this result code must come with the area
                // extras.
                area = data.getStringExtra("area");
                cityID = data.getStringExtra("cityId");
                tvLocation.setText(area);
                break;
            case MediaRecorderActivity.RESULT_VIDEO:
                // The "vedioDir" extra is used as the video file path. The "vedioPath" extra has
                // its last four characters cut off, so a value ending in ".mp4" loses that suffix
                // before it is used as the thumbnail directory.
                VedioUrlLocal = data.getStringExtra("vedioDir");
                VedioUrlLocalDir = data.getStringExtra("vedioPath");
                VedioUrlLocalDir = VedioUrlLocalDir.substring(0, VedioUrlLocalDir.length() - 4);
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(VedioUrlLocal);
                Bitmap bitmap = media.getFrameAtTime(0);
                try {
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, 1);
                }
                hasVedio = true;
                images.clear();
                mAdapter.notifyDataSetChanged();
                gvTakePoto.setVisibility(View.GONE);
                fileName = "" + new Date().getTime();
                BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);
                Bitmap bitmap1 = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");
                ivVedio.setImageBitmap(bitmap1);
                rlVedio.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shared end point of every failed upload or publish. It closes the dialog, shows the retry
     * message and enables the publish button again so the user can retry.
     */
    private void setErrorView() {
        PromptUtil.closeProgressDialog();
        tvUpload.setText("发布失败，请重试");
        llUploading.setVisibility(View.VISIBLE);
        btnPublish.setEnabled(true);
    }

}
