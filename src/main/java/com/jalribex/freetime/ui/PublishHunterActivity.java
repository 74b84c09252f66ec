/*
 * Collects a listing of type 5 and publishes it: a title, content, price, unit, postage, either up
 * to nine pictures or one video, one or more category rows, and one or more picture-and-text
 * description rows. Picker results arrive through onActivityResult and takeSuccess, which use
 * imageType and the last touched row to decide where a picked file goes. Publishing validates the
 * form, gathers the rows into index-aligned lists, then chains uploads through UploadTask
 * callbacks: cover and gallery pictures or video thumbnail and video, then category pictures, then
 * description pictures, and only then sends the form with Volley in PublishSkill. An upload or
 * network failure ends in setErrorView, which re-enables the publish button.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Category;
import com.jalribex.freetime.entity.DescriptionEntity;
import com.jalribex.freetime.entity.ProvinceModel;
import com.jalribex.freetime.entity.WorkItem;
import com.jalribex.freetime.events.PublishHunterEvent;
import com.jalribex.freetime.media.MediaRecorderActivity;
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

public class PublishHunterActivity extends BaseActivity {
    /**
     * The four imageType values. Each picker request stores one before opening, and takeSuccess
     * reads it back: IMAGE_SKILL fills the grid, IMAGE_CATEGORY and IMAGE_DESC tag one row, and
     * VIDEO replaces the pictures with a video.
     */
    private static final int IMAGE_SKILL = 0;
    private static final int IMAGE_CATEGORY = 1;
    private static final int VIDEO = 2;
    private static final int IMAGE_DESC = 3;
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
    @Bind(R.id.ll_category)
    LinearLayout llCategory;
    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.ll_details)
    LinearLayout llDetails;
    @Bind(R.id.et_youfei)
    EditText etYoufei;
    @Bind(R.id.cb_no_reason)
    CheckBox cbNoReason;
    @Bind(R.id.cb_agree)
    CheckBox cbAgree;
    @Bind(R.id.btn_publish)
    Button btnPublish;
    @Bind(R.id.sc_all)
    ScrollView scAll;
    /**
     * Keeps the value of the last picker request, so a later result is routed by whichever request
     * came last.
     */
    private int imageType;
    private MyDialog dialog;
    /**
     * Path of the selected or recorded video file, read by the preview player and by the video
     * upload.
     */
    private String VedioUrlLocal;
    private ChooseImageThreeGridViewAdapter mAdapter;
    /**
     * True while a video replaces the picture grid. It lets InputOK accept fewer than three
     * pictures and sends publishing down the video branch.
     */
    private boolean hasVedio;
    private Intent intent;
    /**
     * Folder where the video's thumbnail PNG is written under fileName and later read back for
     * upload.
     */
    private String VedioUrlLocalDir;
    /**
     * Millisecond timestamp naming the thumbnail file. The same value forms its object key
     * t_skill/<fileName>.png in videoImage.
     */
    private String fileName;
    /**
     * Local paths of the category pictures, filled on publish in the same order as categories,
     * then replaced by the uploaded keys in uploadCategoryImage.
     */
    private List<String> categoryImages = new ArrayList<>();
    /**
     * Number of category rows added beyond the first. Delete clicks are ignored while it is 0, so
     * one category row always remains.
     */
    private int currentCategoryIndex;
    private List<Category> categories = new ArrayList<>();
    /**
     * descImages and descriptions grow together in the publish loop, one entry per description row
     * that has a picture, so index i of each refers to the same row.
     */
    private List<String> descImages = new ArrayList<>();
    private List<DescriptionEntity> descriptions = new ArrayList<>();
    /**
     * Sum of the counts over all category rows, sent as putawayNum; rows skipped by the publish
     * loop add 0.
     */
    private int totalAmount;
    /**
     * Each string is built as one ';'-prefixed segment per entry, so two entries give ';A;B'.
     * descStr is set back to null before each publish so segments from an earlier attempt are not
     * kept.
     */
    private StringBuilder descStr;
    private StringBuilder categoryStr;
    private int currentDescIndex;
    /**
     * The row and image view whose picture button was last tapped. takeSuccess tags that row with
     * the picked path and shows the picture in that view.
     */
    private LinearLayout llCurrentLineView;
    private ImageView currentImageView;
    /**
     * mediaType is '1' for pictures or '2' for a video. mediaUrl holds the video's object key and
     * videoImage its thumbnail key, and both are empty for pictures.
     */
    private String mediaType;
    private String mediaUrl;
    /**
     * Local paths of the grid pictures; index 0 becomes the cover when publishing.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Camera output file that request code 1 rotates before adding it to images.
     */
    private File tempFile;
    private String videoImage;
    /**
     * handler only posts the scroll-to-top. mhandler is created on the main thread and receives
     * the camera result from the worker thread of request code 1, so images and the adapter are
     * changed on the main thread.
     */
    private Handler handler = new Handler();
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only the success message is handled; CAMERA_ERROR leaves the grid as it was.
                case CAMERA_SUCCESS:
                    images.add(tempFile.getAbsolutePath());
                    mAdapter.setList(images);
                    break;
            }
        }
    };
    private final int CAMERA_SUCCESS = 11;
    private final int CAMERA_ERROR = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ChooseImageThreeGridViewAdapter(this, images, gvTakePoto, 9, true);
        gvTakePoto.setAdapter(mAdapter);
        gvTakePoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the picture count is the cell after the last picture. For
                // example, with 2 pictures, position 2 opens the source dialog, while 0 or 1 opens
                // the viewer at that picture.
                if (images.size() == position) {// 图片源选择
                    if (!PublishHunterActivity.this.isFinishing()) {
                        createAvatorDialog();
                    }
                } else { // 浏览大图
                    Intent i = new Intent(PublishHunterActivity.this, ViewPagerActivity.class);
                    i.putExtra("images_array", images);
                    i.putExtra("type", 1);// 查看大图
                    i.putExtra("currIndex", position);// 点击条目
                    startActivityForResult(i, 6);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);// 将main activity淡出
                }

            }
        });
        // Checking the agreement box enables the publish button, and unchecking it disables the
        // button again.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    btnPublish.setEnabled(true);
                    btnPublish.setClickable(true);
                } else {
                    btnPublish.setEnabled(false);
                    btnPublish.setClickable(false);
                }
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 500 characters are left; for example, 120 typed characters
                // give 380.
                tvLeft.setText("还可输入" + (500 - s.length()) + "字");
            }
        });
        // Starts the form with one category row and one description row, the first rows that the
        // delete buttons leave in place.
        addCategoryView();
        addImageTextView();
    }

    /**
     * 出现Dialog
     */
    public void createAvatorDialog() {

        // The dialog and its buttons are built once and reused. Each button routes to this
        // activity's onClick, where btn_choose, btn_vedio, btn_vedio_local and btn_cancle_1 are
        // handled and the dialog is dismissed.
        if (dialog == null) {

            dialog = new MyDialog(this);

            View view = getLayoutInflater().inflate(R.layout.popwindow_publish, null, false);

            view.findViewById(R.id.btn_vedio).setOnClickListener(this);
            view.findViewById(R.id.btn_vedio_local).setOnClickListener(this);
            view.findViewById(R.id.btn_choose).setOnClickListener(this);
            view.findViewById(R.id.btn_cancle_1).setOnClickListener(this);

            dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT).setDialogAnimationStyle(R.style.popupAnimation);

        }
        dialog.show();
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_publish_hunter);
        setTitle("发布猎物");
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. For example, a
     * form with a title but no content shows only the content toast.
     */
    private boolean InputOK() {
        double price = 0;
        // The price is parsed before any check so the zero test can use it. An empty field leaves
        // 0, and the empty-price check fires before the zero check.
        if (!TextUtils.isEmpty(etPrice.getText().toString())) {
            price = Double.parseDouble(etPrice.getText().toString());
        }


        if (TextUtils.isEmpty(skillID)) {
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
        // Fewer than three pictures pass only when a video is attached, since choosing a video
        // empties the picture list.
        if (images.size() < 3 && !hasVedio) {
            PromptUtil.showToast(this, "请至少上传3张图片");
            return false;
        }
        if (TextUtils.isEmpty(etPrice.getText().toString())) {
            PromptUtil.showToast(this, "请输入单价");
            return false;
        }
        // Any text that parses to exactly 0, such as '0.00', is rejected.
        if (price ==0){
            PromptUtil.showToast(this, "单价为0");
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

    private String skillID;
    private String area;

    /**
     * Sent as shipmentsCityId and replaced by the cityId that comes back from ProvinceActivity.
     */
    private String cityID = "320583";
    /**
     * Province list that comes back from NoBaoyouActivity and is passed to it again on the next
     * visit. Its chosen entries become the exemption fields in PublishSkill.
     */
    private ArrayList<ProvinceModel> provinceModels;
    /**
     * Created on the first publish and reused by every upload step of the chain, including later
     * attempts.
     */
    private UploadTask uploadVedioTask;
    @OnClick({R.id.ll_no_baoyou, R.id.ll_type, R.id.iv_del_vedio, R.id.tv_agree, R.id.btn_publish, R.id.btn_back, R.id.tv_add, R.id.iv_vedio, R.id.rl_vedio, R.id.tv_add_category, R.id.ll_area
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // The counter is raised before the row is added, so it stays equal to the number
                // of description rows beyond the first.
                ++currentDescIndex;
                addImageTextView();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_type:
                intent = new Intent(this, SkillItemActivity.class);
                intent.putExtra("type", String.valueOf(5));
                // This request code has no case of its own; the chosen type is read in the
                // resultCode switch of onActivityResult under 10.
                startActivityForResult(intent, 110);
                break;
            case R.id.iv_vedio:
                intent = new Intent(this, PlayActivity.class);
                intent.putExtra("path", VedioUrlLocal);
                startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);// 将main activity淡出
                break;
            case R.id.iv_del_vedio:
                // Removing the video brings back the picture grid. The picture list was emptied
                // when the video was chosen, so the grid starts empty.
                rlVedio.setVisibility(View.GONE);
                hasVedio = false;
                gvTakePoto.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_area:
                intent = new Intent(this, ProvinceActivity.class);
                intent.putExtra("cityType", 1);
                // The answer is read in the resultCode switch under 100, which sets area and
                // cityID.
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_no_baoyou:
                intent = new Intent(this, NoBaoyouActivity.class);
                intent.putExtra("provinceModels", provinceModels);
                startActivityForResult(intent, 12);
                break;
            case R.id.tv_agree:
                intent = new Intent();
                intent.setClass(this, PublishRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_publish:
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (InputOK()) {
                        // Lists from an earlier attempt are emptied first, so a retry after a
                        // failure rebuilds them from the current rows instead of appending to
                        // them.
                        if (imageUploadResModel != null) {
                            imageUploadResModel.clear();
                        }

                        if (descriptions != null) {
                            descriptions.clear();
                        }

                        if (descImages != null) {
                            descImages.clear();
                        }
                        descStr = null;

                        totalAmount = 0;

                        if (categoryImages != null) {
                            categoryImages.clear();
                        }
                        if (categories != null) {
                            categories.clear();
                        }

                        // A category row counts only when both the name and the count are filled
                        // in and a picture was picked. The count must parse as an int. The row's
                        // tag holds the local picture path set in takeSuccess, null if none was.
                        // categories and categoryImages grow together, so they stay index-aligned.
                        int count = llCategory.getChildCount();
                        for (int i = 0; i < count; i++) {
                            LinearLayout viewItem = (LinearLayout) llCategory.getChildAt(i);
                            EditText categoryView = (EditText) viewItem.findViewById(R.id.et_category);
                            EditText numView = (EditText) viewItem.findViewById(R.id.et_num);
                            int num = 0;
                            if (!TextUtils.isEmpty(categoryView.getText().toString().trim()) && !TextUtils.isEmpty(numView.getText().toString().trim()) && viewItem.getTag() != null) {
                                num = Integer.parseInt(numView.getText().toString().trim());

                                Category category = new Category();
                                category.setCategory(categoryView.getText().toString().trim());
                                category.setNum(num);
                                categories.add(category);
                                categoryImages.add((String) viewItem.getTag());
                            }
                            // Skipped rows keep num at 0, so only the counted rows add to the
                            // total.
                            totalAmount += num;
                        }

                        if (categories.size() == 0) {
                            categoryStr = null;
                            PromptUtil.showToast(this, "请添加至少一种分类");
                            return;
                        }

                        // Each description row holds its title at child 1 and its content at child
                        // 2. A row counts only when its tag holds a picture path, and its texts
                        // may be empty.
                        count = llDetails.getChildCount();
                        for (int i = 0; i < count; i++) {
                            LinearLayout viewItem = (LinearLayout) llDetails.getChildAt(i);
                            EditText editText = (EditText) viewItem.getChildAt(1);
                            EditText editText1 = (EditText) viewItem.getChildAt(2);
                            DescriptionEntity entity = new DescriptionEntity();
                            entity.title = editText.getText().toString().trim();
                            entity.content = editText1.getText().toString().trim();
                            if (!TextUtils.isEmpty((String) viewItem.getTag())) {
                                descImages.add((String) viewItem.getTag());
                                descriptions.add(entity);
                            }
                        }

                        // Requiring at least one description picture also guarantees that
                        // uploadCategoryImage can read descImages.get(0).
                        if (descImages.size() == 0) {
                            descStr = null;
                            PromptUtil.showToast(this, "请添加至少一个图文介绍");
                            return;
                        }

                        // The button stays disabled for the whole upload chain; setErrorView or
                        // the server reply enables it again.
                        btnPublish.setEnabled(false);
                        if (images != null && images.size() != 0) {
                            tvUpload.setText("正在发布...");
                            llUploading.setVisibility(View.VISIBLE);
                            // Posted rather than run at once, so the scroll happens after the
                            // progress row has been made visible.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scAll.fullScroll(View.FOCUS_UP);
                                }
                            });
                            if (uploadVedioTask == null) {
                                uploadVedioTask = new UploadTask(this);
                            }

                            LogUtil.i(images.size() + "");

                            // The cover, images.get(0), is uploaded alone first and its key is
                            // stored at index 0 of imageUploadResModel. The other pictures follow
                            // in one batch and are appended after it, the order PublishSkill
                            // relies on for homeImage and skillimage.
                            uploadVedioTask.UploadImage("t_skill/", new Date().getTime() + "", images.get(0), new UploadTask.OnUploadCallBack() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    LogUtil.d("image-----cover" + request.getObjectKey());
                                    imageUploadResModel.add(request.getObjectKey());
                                    ArrayList<String> array = new ArrayList<String>();
                                    // Copies paths 1 to n-1; for example, five pictures give a
                                    // batch of four.
                                    for (int i = 1; i < images.size(); i++) {
                                        array.add(images.get(i));
                                    }
                                    uploadVedioTask.UploadImages("t_skill/", array, new UploadTask.OnUploadImagesCallBack() {
                                        @Override
                                        public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUoloaded) {
                                            LogUtil.d("image-----skill_list" + imagesUoloaded.toString());
                                            imageUploadResModel.addAll(imagesUoloaded);
                                            mediaType = "1";
                                            mediaUrl = "";
                                            videoImage = "";
                                            uploadCategoryImage();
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
                                    PromptUtil.closeProgressDialog();
                                    setErrorView();
                                }
                            });

                        } else if (hasVedio) {
                            tvUpload.setText("正在发布……");
                            llUploading.setVisibility(View.VISIBLE);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scAll.fullScroll(View.FOCUS_UP);
                                }
                            });
                            if (uploadVedioTask == null) {
                                uploadVedioTask = new UploadTask(this);
                            }
                            LogUtil.i(VedioUrlLocal + "--------");
                            // The thumbnail saved when the video was chosen is uploaded first
                            // under fileName, then the video itself. The media fields are set for
                            // a video only after both uploads succeed.
                            uploadVedioTask.UploadImage("t_skill/", fileName, VedioUrlLocalDir + "/" + fileName + ".png", new UploadTask.OnUploadCallBack() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    LogUtil.i("缩略图上传成功地址:----------" + request.getObjectKey());
                                    uploadVedioTask.UploadVedio(VedioUrlLocal, new UploadTask.OnUploadCallBack() {
                                        @Override
                                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                            LogUtil.i("视频上传成功地址:" + request.getObjectKey());
                                            mediaType = "2";
                                            mediaUrl = request.getObjectKey();
                                            // Built from the same fileName, so it names the
                                            // thumbnail uploaded just before.
                                            videoImage = "t_skill/" + fileName + ".png";
                                            uploadCategoryImage();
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
                                    PromptUtil.closeProgressDialog();
                                    setErrorView();
                                }
                            });
                        } else {
                            mediaType = "1";
                            mediaUrl = "";
                            videoImage = "";
                            PublishSkill();
                        }
                    }
                }
                break;
            case R.id.tv_add_category:
                ++currentCategoryIndex;
                addCategoryView();
                break;
            case R.id.btn_choose:
                imageType = IMAGE_SKILL;
                this.getTakePhoto().onEnableCompress(new CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create(), true).onPickMultiple(9 - images.size());
                dialog.dismiss();
                break;
            case R.id.btn_cancle_1:
                dialog.dismiss();
                break;
            case R.id.btn_vedio:
                intent = new Intent();
                intent.setClass(this, MediaRecorderActivity.class);
                intent.putExtra("maxTime", 30);
                startActivityForResult(intent, 0);
                dialog.dismiss();
                break;
            case R.id.btn_vedio_local:
                this.getTakePhoto().onPickVideo();
                imageType = VIDEO;
                dialog.dismiss();
                break;
        }
    }

    /**
     * Leaves the progress row visible with the failure text and re-enables publishing. The lists
     * are rebuilt on the next tap.
     */
    private void setErrorView() {
        tvUpload.setText("发布失败，请重试");
        llUploading.setVisibility(View.VISIBLE);
        btnPublish.setEnabled(true);
    }

    /**
     * Gives each description picture its own key by counting up from the current millisecond. For
     * example, a start of 1000 with three pictures yields picture/t_skill/1000.png, 1001.png and
     * 1002.png. Each key is written into the DescriptionEntity at the same index before uploading,
     * so the entity text sent later names its file.
     */
    private void uploadDescImage(String localPath, final int index, int size) {
        List<String> urls = new ArrayList<>();
        long nowTime = new Date().getTime();
        for (int i = 0; i < descImages.size(); i++) {
            String tmp = "picture/t_skill/" + (nowTime++) + ".png";
            urls.add(tmp);
            descriptions.get(i).image = tmp;
        }
        // urls and descImages are passed in the same order, one key per local path.
        uploadVedioTask.UploadImages("t_skill/", urls, descImages, new UploadTask.OnUploadImagesCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUoloaded) {
                PromptUtil.closeProgressDialog();
                // Adds one ';'-prefixed segment per uploaded picture, taking the entity at the
                // same index; two uploads give ';<entity0>;<entity1>'.
                for (int i = 0; i < imagesUoloaded.size(); i++) {
                    if (descStr == null) {
                        descStr = new StringBuilder();
                    }
                    descStr.append(";").append(descriptions.get(i).toString());
                }
                PublishSkill();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                PromptUtil.closeProgressDialog();
                setErrorView();
            }
        });
    }

    /**
     * Uploads the category pictures in row order. On success, the local paths in categoryImages
     * are swapped for the returned keys, and each key is set on the Category at the same index,
     * which holds because both lists were filled together.
     */
    private void uploadCategoryImage() {
        uploadVedioTask.UploadImages("t_skill/", categoryImages, new UploadTask.OnUploadImagesCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUoloaded) {
                if (categoryImages != null) {
                    categoryImages.clear();
                }
                categoryImages.addAll(imagesUoloaded);
                categoryStr = new StringBuilder();
                int i;
                for (i = 0; i < categoryImages.size(); i++) {
                    categories.get(i).setImage(categoryImages.get(i));
                }
                // Every category, not only those with a new key, becomes one ';'-prefixed segment;
                // two categories give a string of the form ';X;Y'.
                for (i = 0; i < categories.size(); i++) {
                    categoryStr.append(";").append(categories.get(i).toHunterString());
                }
                // Continues the chain with the description pictures.
                uploadDescImage(descImages.get(0), 0, descImages.size());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                PromptUtil.closeProgressDialog();
                setErrorView();
            }
        });
    }

    /**
     * The row's title field must be child 1 and its content field child 2, since the publish loop
     * reads the texts at these positions.
     */
    private void addImageTextView() {
        final LinearLayout llCurrentView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_hunter_detail_item, null, true);
        ImageView ivDel = (ImageView) llCurrentView.findViewById(R.id.iv_del);
        ivDel.setTag(R.id.view, llCurrentView);
        ivDel.setTag(R.id.index, currentDescIndex);
        ivDel.setVisibility(View.VISIBLE);
        ImageView ivImage = (ImageView) llCurrentView.findViewById(R.id.iv_image);
        EditText etContent = (EditText) llCurrentView.getChildAt(2);
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // Remembers this row and view so takeSuccess can tag the row and show the picture there.
        // One picture is picked, limited to 720 pixels.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentImageView = (ImageView) view;
                llCurrentLineView = llCurrentView;
                imageType = IMAGE_DESC;
                getTakePhoto().onEnableCompress(new CompressConfig.Builder().enablePixelCompress(false).setMaxPixel(720).create(), true).onPickMultiple(1);
            }
        });
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while no extra row exists, so the first description row stays. Otherwise
                // the row this button belongs to is removed and the count drops.
                if (currentDescIndex != 0) {
                    llDetails.removeView((View) view.getTag(R.id.view));
                    --currentDescIndex;
                }
            }
        });
        llDetails.addView(llCurrentView);
    }

    private void addCategoryView() {
        // The picture view must be the row's first child. The publish loop finds the name and
        // count fields by id instead.
        final LinearLayout llCurrentView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_hunter_category_item, null, true);
        ImageView ivImage = (ImageView) llCurrentView.getChildAt(0);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentImageView = (ImageView) view;
                llCurrentLineView = llCurrentView;
                imageType = IMAGE_CATEGORY;
                // Unlike the description picker, no compression settings are passed here before
                // picking one picture.
                getTakePhoto().onPickMultiple(1);
            }
        });
        ImageView ivDel = (ImageView) llCurrentView.findViewById(R.id.iv_del);
        ivDel.setTag(R.id.view, llCurrentView);
        ivDel.setTag(R.id.index, currentDescIndex);
        ivDel.setVisibility(View.VISIBLE);
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as for description rows: with no extra category row, the click does
                // nothing.
                if (currentCategoryIndex != 0) {
                    llCategory.removeView((View) view.getTag(R.id.view));
                    --currentCategoryIndex;
                }
            }
        });
        llCategory.addView(llCurrentView);
    }

    /**
     * Uploaded keys of the grid pictures, with the cover's key first and the rest in grid order.
     */
    private ArrayList<String> imageUploadResModel = new ArrayList<String>();

    /**
     * Sends the form as a POST to URL.SKILL through the application's Volley queue. Volley calls
     * getParams when it builds the request body, so the field values are read at that moment.
     */
    private void PublishSkill() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL,
                new Response.Listener<String>() {
                    JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        PromptUtil.closeProgressDialog();
                        LogUtil.i(response.toString());
                        // Re-enabled as soon as any reply arrives, before the status is checked.
                        btnPublish.setEnabled(true);
                        try {
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only a JSON body with status 200 counts as success; text that fails to
                        // parse leaves obj null and shows the failure text.
                        if (obj != null && obj.optInt("status") == 200) {
                            PromptUtil.showToast(PublishHunterActivity.this, "发布成功");
                            // Posts PublishHunterEvent for any subscriber, then opens the manager
                            // list with the success flag and closes this screen.
                            EventBus.getDefault().post(new PublishHunterEvent());
                            intent = new Intent(PublishHunterActivity.this, SkillManagerActivity.class);
                            intent.putExtra("intent_pub_success", true);
                            startActivity(intent);
                            finish();
                        } else {
                            tvUpload.setText("发表失败，请稍后再试");
                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(PublishHunterActivity.this, R.string.Network_error);
                setErrorView();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("content", etContent.getText().toString());
                params.put("version", "V4");
                params.put("type", "5");
                params.put("industryId", skillID);
                params.put("title", etTitle.getText().toString());
                String code = CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_HOME);
                if (TextUtils.isEmpty(code)) {
                    // Falls back to '0' when no home city code is stored.
                    code = "0";
                }
                params.put("cityId", code);
                params.put("shipmentsCityId", cityID);
                params.put("mediaType", mediaType);
                params.put("mediaUrl", mediaUrl);
                params.put("description", descStr.toString());
                params.put("categorys", categoryStr.toString());
                params.put("unit", etDanwei.getText().toString());
                params.put("expressFee", etYoufei.getText().toString());
                params.put("putawayNum", String.valueOf(totalAmount));

                // With pictures, the cover's key is the home image; with a video, the thumbnail
                // key is.
                if (images.size() > 0) {
                    params.put("homeImage", imageUploadResModel.get(0));
                } else {
                    params.put("homeImage", videoImage);
                }
                // Chosen provinces give names ending in ';' and ids starting with ';'. For
                // example, names A and B with ids 3 and 7 give 'A;B;' and ';3;7'.
                StringBuffer exemption = new StringBuffer();
                StringBuffer exemptionIds = new StringBuffer();
                if (provinceModels != null) {
                    for (ProvinceModel provinceModel : provinceModels) {
                        if (provinceModel.isChoosed()) {
                            exemption.append(provinceModel.getName() + ";");
                            exemptionIds.append(";" + provinceModel.getId());
                        }
                    }
                }
                params.put("exemption", exemption.toString());
                params.put("exemptionId", exemptionIds.toString());

                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                // '1' when the no-reason box is checked, '2' otherwise.
                params.put("isReturn", cbNoReason.isChecked() ? "1" : "2");

                // For pictures, the keys after the cover are joined with ArrayList.toString and
                // the brackets are cut off. For example, [k1, k2] becomes 'k1, k2', and an empty
                // list gives ''.
                if ("1".equals(mediaType)) {
                    ArrayList<String> array = new ArrayList<String>();
                    for (int i = 1; i < imageUploadResModel.size(); i++) {
                        array.add(imageUploadResModel.get(i));
                    }

                    String image = array.toString();
                    LogUtil.d("image-----upload" + image);

                    params.put("skillimage", image.substring(1, image.length() - 1));
                } else {
                    params.put("skillimage", "");
                }
                params.put("price", etPrice.getText().toString());
                params.put("act", "item_add");
                Log.e("item_add", categoryStr.toString());
                return params;
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result: the file is rotated on a worker thread, and the outcome is posted to
            // mhandler, which adds the picture on the main thread.
            case 1:
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        if (tempFile != null && tempFile.exists()) {
                            if (ImageUtils.rotateImage(tempFile)) {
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
                if (data != null) {
                    // The label changes only when at least one province is chosen; choosing none
                    // leaves the earlier text in place.
                    provinceModels = (ArrayList<ProvinceModel>) data.getSerializableExtra("provinceModels");
                    int count = 0;
                    for (ProvinceModel p : provinceModels) {
                        if (p.isChoosed()) {
                            count++;
                        }
                    }
                    if (count > 0) {
                        tvNoBaoyou.setText("已填写");
                    }
                }
                break;
        }
        // A second switch on resultCode, separate from the first, so one return can be handled in
        // both.
        switch (resultCode) {
            case 10:// 分类
                if (data != null) {
                    WorkItem work = (WorkItem) data.getSerializableExtra("workItem");
                    skillID = work.getId();
                    String title = data.getStringExtra("title");
                    tv_chuzu_type.setText(title + " — " + work.getName());
                }
                break;
            case 100:
                // Stores the shipping city sent as shipmentsCityId and shows the area name.
                area = data.getStringExtra("area");
                cityID = data.getStringExtra("cityId");
                tvLocation.setText(area);
                break;
            case MediaRecorderActivity.RESULT_VIDEO:

                //拍摄的地址
                VedioUrlLocal = data.getStringExtra("vedioDir");
                //拍摄保存的文件夹
                VedioUrlLocalDir = data.getStringExtra("vedioPath");

                // Drops the last four characters, so '/x/clip.mp4' would become '/x/clip', which
                // is then used as the folder for the thumbnail.
                VedioUrlLocalDir = VedioUrlLocalDir.substring(0, VedioUrlLocalDir.length() - 4);

                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(VedioUrlLocal);

                // Takes the frame at time 0 and, when none is returned, falls back to a 480 by 480
                // mini thumbnail.
                Bitmap bitmap = media.getFrameAtTime(0);
                try {
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(bitmap==null){
                    bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, MediaStore.Video.Thumbnails.MINI_KIND);
                }
                // A video replaces the pictures: images is emptied and the grid hidden, so only
                // one kind of media is published.
                hasVedio = true;
                images.clear();
                mAdapter.notifyDataSetChanged();
                gvTakePoto.setVisibility(View.GONE);

                fileName = "" + new Date().getTime();

                // The thumbnail is saved under fileName in the folder and read back from
                // folder/fileName.png, the same path the publish chain uploads.
                BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);
                Bitmap bitmap1 = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");

                ivVedio.setImageBitmap(bitmap1);

                rlVedio.setVisibility(View.VISIBLE);

                break;
            default:

                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Routes by the imageType stored when the picker opened. Description and category picks
        // tag the remembered row with the file path, which the publish loops read back; a row that
        // was never tagged is skipped there.
        if (imageType == IMAGE_DESC) {
            llCurrentLineView.setTag(result.getImage().getPath());
            Glide.with(this).load(result.getImage().getPath()).into(currentImageView);
        } else if (imageType == IMAGE_SKILL) {
            List<TImage> tmp = result.getImages();
            if (images == null) {
                images = new ArrayList<>();
            }
            // Appends every picked path; btn_choose limited the picker to 9 minus the current
            // count.
            for (TImage t : tmp) {
                images.add(t.getPath());
            }
            LogUtil.i("返回的图片集合长度为：" + images.size());
            mAdapter.notifyDataSetChanged();
        } else if (imageType == VIDEO) {
            VedioUrlLocal = result.getImage().getPath();
            // The folder is the path up to the last '/', so '/a/b/v.mp4' gives '/a/b'. The steps
            // after it match the recorder branch of onActivityResult.
            VedioUrlLocalDir = VedioUrlLocal.substring(0, VedioUrlLocal.lastIndexOf("/"));
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(VedioUrlLocal);

            Bitmap bitmap = media.getFrameAtTime(0);
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(bitmap==null){
                bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, MediaStore.Video.Thumbnails.MINI_KIND);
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
        } else if (imageType == IMAGE_CATEGORY) {
            llCurrentLineView.setTag(result.getImage().getPath());
            Glide.with(this).load(result.getImage().getPath()).into(currentImageView);
        }
    }

    /**
     * A failed pick changes nothing on the form, and imageType keeps the value set when the picker
     * opened.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        // 出现异常该方法被执行
    }

    @Override
    public void takeCancel() {
        // 取消执行该方法
    }
}
