/*
 * Loads an existing listing from the skill endpoint, fills the edit form with it, and lets the
 * user change media, category rows and image-text rows before posting the update. Publishing is a
 * callback chain: the publish click validates with InputOK and gathers the rows into parallel
 * lists. Optional OSS uploads of skill images, or of a video thumbnail and the video, come next.
 * uploadCategoryImage then walks the categories one at a time, uploadDescImage walks the
 * descriptions, and the last of these calls PublishSkill. imageType records which picker was
 * opened so takeSuccess can route its result, and the upload chain fills mediaType, mediaUrl,
 * videoImage, categoryStr and descStr before PublishSkill reads them.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalribex.freetime.entity.DescriptionEntity;
import com.jalribex.freetime.entity.HunterEntity;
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HunterEditActivity extends BaseActivity {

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
	@Bind(R.id.et_price)
	EditText etPrice;
	@Bind(R.id.ll_details)
	LinearLayout llDetails;
	@Bind(R.id.et_youfei)
	EditText etYoufei;
	@Bind(R.id.ll_category)
	LinearLayout llCategory;
	@Bind(R.id.cb_no_reason)
	CheckBox cbNoReason;
	@Bind(R.id.ll_agreement)
	LinearLayout llAgreement;
	@Bind(R.id.cb_agree)
	CheckBox cbAgree;
	@Bind(R.id.btn_publish)
	Button btnPublish;
	@Bind(R.id.sc_all)
	ScrollView scAll;
	/**
	 * Parallel lists rebuilt on each publish attempt: entry i of categoryImages is the tag (a new
	 * local path or a stored key) of the row that produced categories entry i, and descImages
	 * pairs with descriptions the same way.
	 */
	private List<String> categoryImages = new ArrayList<>();
	private List<Category> categories = new ArrayList<>();
	private List<String> descImages = new ArrayList<>();
	private List<DescriptionEntity> descriptions = new ArrayList<>();
	private Intent intent;
	private StringBuilder categoryStr;
	private StringBuilder descStr;
	private ImageView currentImageView;
	private ImageView currentCategoryImageView;
	private LinearLayout llCurrentLineView;
	private LinearLayout llCurrentCategoryView;
	/**
	 * Zero-based index of the last detail row and the last category row; the delete handlers
	 * refuse to remove a row while the index is 0, so one row always remains.
	 */
	private int currentDescIndex;
	private int currentCategoryIndex;
	/**
	 * Sum of the quantities of all category rows, sent as putawayNum; rows skipped for a blank
	 * field add 0.
	 */
	private int totalAmount;
	/**
	 * Values for imageType, read by takeSuccess to decide where a picked image or video goes;
	 * btn_choose sets 0, which equals IMAGE_SKILL.
	 */
	private static final int IMAGE_SKILL = 0;
	private static final int IMAGE_CATEGORY = 1;
	private static final int VIDEO = 2;
	private static final int IMAGE_DESC = 3;
	private int imageType;
	private ArrayList<ProvinceModel> provinceModels;
	private ChooseImageThreeGridViewAdapter mAdapter;
	private MyDialog dialog;
	/**
	 * Paths or URLs shown in the photo grid; a grid tap at a position equal to its size is the add
	 * cell.
	 */
	private ArrayList<String> images = new ArrayList<>();
	/**
	 * Used to post the scroll-to-top after the upload banner becomes visible, so it runs after the
	 * layout updates.
	 */
	private Handler handler = new Handler();
	private String mediaType;
	private String videoImage;
	private String mediaUrl;
	private UploadTask uploadVedioTask;
	/**
	 * Message codes for mhandler; only CAMERA_SUCCESS has a case, so CAMERA_ERROR does nothing
	 * there.
	 */
	private final int CAMERA_SUCCESS = 11;
	private final int CAMERA_ERROR = 10;
	private String skillID;
	private String classId;
	private HunterEntity hunter;
	/**
	 * Set when the user replaces the skill images; PublishSkill then sends freshly uploaded keys
	 * instead of the loaded listing's keys.
	 */
	private boolean isModifySkillImage;
	/**
	 * Set once the exemption screen returns data; PublishSkill then builds the exemption values
	 * from provinceModels instead of reusing the loaded ones.
	 */
	private boolean isModifyExemption;
	/**
	 * Timestamp base name of the saved video thumbnail, joined with VedioUrlLocalDir and '.png'
	 * for the preview, the upload path and videoImage.
	 */
	private String fileName;
	private String VedioUrlLocalDir;
	private File tempFile;
	private String VedioUrlLocal;
	/**
	 * Sent as shipmentsCityId; replaced by the cityId returned from the area picker.
	 */
	private String cityID = "320583";
	private String area;
	/**
	 * Runs on the main thread to add the rotated camera file to the grid after the background
	 * rotation started in onActivityResult finishes.
	 */
	private Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case CAMERA_SUCCESS:
					images.add(tempFile.getAbsolutePath());
					mAdapter.setList(images);
					break;
			}

		}
	};
	/**
	 * True while a newly picked or recorded video is attached; it lets InputOK accept fewer than
	 * three images and selects the video upload branch.
	 */
	private boolean hasVedio;
	/**
	 * OSS object keys of the uploaded skill images in upload order; index 0 becomes homeImage and
	 * the rest become skillimage.
	 */
	private ArrayList<String> imageUploadResModel = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view fields are read right below, so they must already be bound when super.onCreate
		// returns.
		super.onCreate(savedInstanceState);
		skillID = getIntent().getStringExtra("skillID");
		// A missing skillID falls back to a fixed id, so getDetail always has a value to send.
		if(TextUtils.isEmpty(skillID)){
			skillID = "8808";
		}
		// The agreement row is hidden, so the publish button is enabled directly rather than
		// waiting for cbAgree.
		llAgreement.setVisibility(View.GONE);
		btnPublish.setText("确认修改");
		btnPublish.setEnabled(true);
		btnModifyImage.setVisibility(View.VISIBLE);
		gvTakePoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to images.size() is the cell after the last image and opens the
				// picker dialog; any other position opens the viewer at that index.
				if(images.size()==position){
					// Showing a dialog while the activity is finishing can throw, so the dialog is
					// skipped then.
					if(!isFinishing()){
						createAvatorDialog();
					}
				}else {
					Intent i = new Intent(HunterEditActivity.this, ViewPagerActivity.class);
					i.putExtra("images_array", images);
					i.putExtra("type",1);
					i.putExtra("currIndex", position);
					startActivityForResult(i, 6);
					overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
				}
			}
		});
		cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows 500 minus the current length; for example, 120 typed characters leave 380.
				tvLeft.setText("还可输入" + (500 - s.length()) + "字");
			}
		});
		// The form fields are filled only after the detail request answers, in initView.
		getDetail();
	}

	/**
	 * Shows a progress dialog and sends a GET with the skill id, user id and stored coordinates.
	 * On status 200 it parses the whole response into hunter and fills the form, while any other
	 * status shows the server message and closes the screen. A network error only closes the
	 * dialog and leaves the form empty.
	 */
	private void getDetail(){
		PromptUtil.createDialog(this).show();
		HashMap<String, String> param = new HashMap<>();
		param.put("skillId", skillID);
		param.put("version", "V4");
		param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("lng",CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
		param.put("lat",CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
		param.put("act", "item_detail");
		JsonUTF8Request getRequest=new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL,param), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				if(response.optInt("status")==200){
					Gson gson = new Gson();
					hunter = gson.fromJson(response.toString(),HunterEntity.class);
					initView();
				}else{
					PromptUtil.showToast(HunterEditActivity.this,response.optString("message"));
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(HunterEditActivity.this,R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		});
		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * Fills the form from hunter. Without a media URL the existing images go into the grid and
	 * mAdapter is created; with one, only the video preview is shown and mAdapter stays null, so
	 * btn_modify_image does nothing in that case.
	 */
	private void initView(){
		if(hunter!=null){
			classId = hunter.getSkillDetail().classId;
			HunterEntity.HunterDetail detail = hunter.getSkillDetail();
			tv_chuzu_type.setText(detail.getParentClassName()+"-"+detail.getClassName());
			etTitle.setText(detail.getTitle());
			etContent.setText(detail.getContent());
			if(TextUtils.isEmpty(hunter.getMediaUrl())){
				for (Image i : hunter.getImages()){
					images.add(i.getImage());
				}
				mAdapter = new ChooseImageThreeGridViewAdapter(this,images,gvTakePoto,images.size(),false);
				gvTakePoto.setAdapter(mAdapter);
			}else {
				rlVedio.setVisibility(View.VISIBLE);
				Glide.with(this).load(hunter.getMediaUrl()).into(ivVedio);
			}
			if(detail.getCategoryList()!=null&&detail.getCategoryList().size()>0){
				for (int i = 0;i<detail.getCategoryList().size();i++){
					setCategoryView(detail.getCategoryList().get(i));
				}
				// Index of the last category row; for example, 3 loaded categories give 2.
				currentCategoryIndex = detail.getCategoryList().size()-1;
			}
			tvLocation.setText(detail.getAddress());
			etDanwei.setText(detail.getUnit());
			if(!TextUtils.isEmpty(detail.exemption)){
				// Stored exemption names are separated by ';' and are shown separated by spaces,
				// so 'A;B;' displays as 'A B '.
				tvNoBaoyou.setText(detail.exemption.replace(";"," "));
			}else {
				tvNoBaoyou.setText("");
			}
			etYoufei.setText(String.valueOf(detail.getExpressFee()));
			etPrice.setText(String.valueOf(detail.skillPrice));
			// When the loaded list is null no row is built; when it is empty, one blank row is
			// added so the user has somewhere to start.
			descriptions = detail.getSkillDescrption();
			if(descriptions!=null){
				if(descriptions.size()>0){
					// Set before the rows are built because setImageTextView reads it when tagging
					// each delete button.
					currentDescIndex = descriptions.size()-1;
					for (int i = 0;i<descriptions.size();i++){
						setImageTextView(descriptions.get(i));
					}
				}else {
					addImageTextView();
				}
			}
		}
	}
	/**
	 * Builds the bottom picker dialog once and reuses it. Its four buttons send clicks to this
	 * activity's onClick, which handles btn_choose, btn_cancle_1, btn_vedio and btn_vedio_local.
	 */
	public void createAvatorDialog() {
		if (dialog == null) {
			dialog = new MyDialog(this);
			View view = getLayoutInflater().inflate(R.layout.popwindow_publish,
					null, false);
			view.findViewById(R.id.btn_vedio).setOnClickListener(this);
			view.findViewById(R.id.btn_vedio_local).setOnClickListener(this);
			view.findViewById(R.id.btn_choose).setOnClickListener(this);
			view.findViewById(R.id.btn_cancle_1).setOnClickListener(this);
			dialog.addContentView(view)
					.setDialogGravity(Gravity.BOTTOM)
					.setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT)
					.setDialogAnimationStyle(R.style.popupAnimation);
		}
		dialog.show();
	}

	/**
	 * Supplies the content layout whose ids the view binder looks up.
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_publish_hunter);
		setTitle("修改猎物信息");
	}

	@Override
	public void widgetClick(View v) {

	}

	/**
	 * 输入是否可以提交
	 */
	private boolean InputOK() {
		// Checks run in order, and the first failure shows its toast and returns false.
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
		// Fewer than 3 images pass only with a video attached; 2 images with hasVedio true get
		// past this check.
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
	 * Dispatches clicks from the bound views and from the picker dialog buttons by view id.
	 */
	@OnClick({R.id.rl_vedio,R.id.btn_back, R.id.tv_add, R.id.ll_type, R.id.iv_vedio, R.id.iv_del_vedio, R.id.btn_modify_image, R.id.ll_area, R.id.ll_no_baoyou, R.id.tv_agree, R.id.btn_publish,R.id.tv_add_category})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_add:
				// The index is raised before the row is built, so addImageTextView sees a nonzero
				// value and shows that row's delete button.
				currentDescIndex++;
				addImageTextView();
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.ll_type:
				intent = new Intent(HunterEditActivity.this, SkillItemActivity.class);
				intent.putExtra("type",String.valueOf(5));
				startActivityForResult(intent, 110);
				break;
			case R.id.iv_vedio:
				intent = new Intent(HunterEditActivity.this, PlayActivity.class);
				// Plays the newly chosen local video if there is one, otherwise the listing's
				// stored media URL.
				intent.putExtra("path", VedioUrlLocal != null ? VedioUrlLocal : hunter.getMediaUrl());
				startActivity(intent);
				overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
				break;
			case R.id.iv_del_vedio://删除视频
				// This only hides the preview and clears hasVedio; the local video path fields
				// keep their values.
				rlVedio.setVisibility(View.GONE);
				hasVedio = false;
				gvTakePoto.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_modify_image://修改图片
				// Replacing the images starts from an empty list and allows up to 9.
				// isModifySkillImage makes publishing upload all of them rather than reuse the
				// stored keys.
				if(mAdapter!=null){
					if(images==null){
						images = new ArrayList<>();
					}else {
						images.clear();
					}
					mAdapter.setMaxNum(9);
					mAdapter.setSelect(true);
					mAdapter.notifyDataSetChanged();
					btnModifyImage.setVisibility(View.GONE);
					imageType = IMAGE_SKILL;
					isModifySkillImage = true;
					// Picks up to 9 images, limited to 720 pixels, with quality compression off.
					getTakePhoto().onEnableCompress(new CompressConfig.Builder().enableQualityCompress(false).setMaxPixel(720).create(), true).onPickMultiple(9);
				}

				break;
			case R.id.ll_area:
				intent = new Intent(this, ProvinceActivity.class);
				intent.putExtra("cityType", 1);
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
			case R.id.btn_publish://点击发布猎物
				// Without a login, publishing opens the login screen and goes no further.
				if (!CommonUtils.isLogin()) {
					intent = new Intent(this,LoginActivity.class);
					startActivity(intent);
				} else {
					if (InputOK()) {
						// The lists are rebuilt from the rows on screen each time, so edits or
						// removals since the last attempt are reflected.
						categories.clear();
						categoryImages.clear();
						descImages.clear();
						totalAmount = 0;
						int count = llCategory.getChildCount();
						for (int i = 0; i < count; i++) {
							LinearLayout viewItem = (LinearLayout) llCategory.
									getChildAt(i);
							EditText categoryView = (EditText) viewItem.findViewById(R.id.
									et_category);
							EditText numView = (EditText) viewItem.findViewById(R.id.et_num);
							int num = 0;
							// A row counts only when both its name and its number are filled, and
							// its tag is stored at the same index as its Category. parseInt throws
							// NumberFormatException for text that is not an integer.
							if (!TextUtils.isEmpty(categoryView.getText().toString().
									trim()) && !TextUtils.isEmpty(numView.getText().toString().trim())) {
								num = Integer.parseInt(numView.getText().toString().trim());
								Category category = new Category();
								category.setCategory(categoryView.getText().toString().trim());
								category.setNum(num);
								categories.add(category);
								categoryImages.add((String) viewItem.getTag());
							}
							// Rows with a blank field add 0; rows holding 2, blank and 5 give a
							// total of 7.
							totalAmount += num;
						}
						if (categories.size() == 0) {
							categoryStr = null;
							PromptUtil.showToast(this, "请添加至少一种分类");
							// break leaves the switch and ends this click with nothing uploaded.
							break;
						}
						if (descriptions != null)
							descriptions.clear();
						count = llDetails.getChildCount();
						for (int i = 0; i < count; i++) {
							LinearLayout viewItem = (LinearLayout) llDetails.
									getChildAt(i);
							// Each detail row keeps its title at child 1 and its content at child
							// 2. A row is kept only when it has an image tag, so text without an
							// image is dropped.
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
						if (descImages.size() == 0) {
							descStr = null;
							PromptUtil.showToast(this, "请添加至少一个图文介绍");
							break;
						}
						// Stays disabled until PublishSkill answers or setErrorView runs, so a
						// second tap cannot start a parallel chain.
						btnPublish.setEnabled(false);
						// Images in the grid take priority; the video branch runs only when the
						// grid is empty.
						if (images != null && images.size() != 0) {
							tvUpload.setText("正在发布...");
							llUploading.setVisibility(View.VISIBLE);
							handler.post(new Runnable() {
								@Override
								public void run() {
									scAll.fullScroll(ScrollView.FOCUS_UP);
								}
							});
							if (uploadVedioTask == null)
								uploadVedioTask = new UploadTask(HunterEditActivity.this);
							// The first image is uploaded alone and the rest in one batch, so the
							// first image's key sits at index 0 of imageUploadResModel.
							if (isModifySkillImage) {
								LogUtil.i(images.size()+"");
								imageUploadResModel.clear();
								uploadVedioTask.UploadImage("t_skill/","" + new Date().getTime(),images.get(0), new UploadTask.OnUploadCallBack() {
									@Override
									public void onSuccess(PutObjectRequest request, PutObjectResult result) {
										imageUploadResModel.add(request.getObjectKey());
										ArrayList<String> array = new ArrayList<String>();
										for(int i = 1;i<images.size();i++){
											array.add(images.get(i));
										}
										uploadVedioTask.UploadImages("t_skill/", array,new UploadTask.OnUploadImagesCallBack(){
											@Override
											public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUoloaded) {
												imageUploadResModel.addAll(imagesUoloaded);
												mediaType = "1";
												mediaUrl = "";
												videoImage = "";
												// Marks the listing as image media with empty video
												// fields, then starts the category uploads at index
												// 0.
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
								// With the images unchanged nothing is uploaded, and PublishSkill
								// reuses the listing's stored image keys.
								mediaType = "1";
								mediaUrl = "";
								videoImage = "";
								uploadCategoryImage(categoryImages.get(0), 0, categoryImages.size());
							}
						} else if (hasVedio) {
							tvUpload.setText("正在发布……");
							llUploading.setVisibility(View.VISIBLE);
							handler.post(new Runnable() {
								@Override
								public void run() {
									scAll.fullScroll(ScrollView.FOCUS_UP);
								}
							});
							if (uploadVedioTask == null)
								uploadVedioTask = new UploadTask(HunterEditActivity.this);
							//上传图片到oss
							LogUtil.i(VedioUrlLocal + "--------");
							// The thumbnail saved when the video was chosen is uploaded under its
							// timestamp name, then the video itself. On success mediaType becomes
							// "2" and videoImage is built from the same prefix and fileName.
							uploadVedioTask.UploadImage("t_skill/", fileName,
									VedioUrlLocalDir + "/" + fileName + ".png", new UploadTask.OnUploadCallBack() {
										@Override
										public void onSuccess(PutObjectRequest request, PutObjectResult result) {
											//上传视频到oss
											LogUtil.i("缩略图上传成功地址:----------" + request.getObjectKey());
											uploadVedioTask.UploadVedio(VedioUrlLocal, new UploadTask.OnUploadCallBack() {
												@Override
												public void onSuccess(PutObjectRequest request, PutObjectResult result) {
													LogUtil.i("视频上传成功地址:" + request.getObjectKey());
													mediaType = "2";
													mediaUrl = request.getObjectKey();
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
						}else {
							// With no images and no video, the form is sent without any uploads.
							mediaType = "1";
							mediaUrl = "";
							videoImage = "";
							PublishSkill();
						}
					}
				}
				break;
			case R.id.tv_add_category:
				// Raised first so the new category row is counted as the last index.
				currentCategoryIndex++;
				addCategoryView();
				break;
			//设置Dialog部分
			case R.id.btn_choose:
				// 0 equals IMAGE_SKILL, so the picked files are appended to the grid. The limit is
				// what remains of 9; for example, 4 images leave 5.
				imageType = 0;
				getTakePhoto().onEnableCompress(new CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(1080).create(), true).
						onPickMultiple(9 - images.size());
				dialog.dismiss();
				break;

			case R.id.btn_cancle_1:
				dialog.dismiss();
				break;
			case R.id.btn_vedio://拍摄视频
				intent = new Intent();
				intent.setClass(this, MediaRecorderActivity.class);
				// Recording limit passed to the recorder; its result returns through
				// onActivityResult with the resultCode RESULT_VIDEO.
				intent.putExtra("maxTime", 30);
				startActivityForResult(intent, 0);
				dialog.dismiss();
				break;
			case R.id.btn_vedio_local://本地视频
				getTakePhoto().onPickVideo();
				// The picker result arrives after this method returns, so setting imageType after
				// the launch still routes it to the video branch of takeSuccess.
				imageType = VIDEO;
				dialog.dismiss();
				break;
		}
	}

	/**
	 * Walks descImages from position to total-1, one item at a time. An existing local file is
	 * uploaded and its key stored on the matching description; anything else, such as a stored
	 * key, is copied as is. At the last index it joins all descriptions into descStr, each
	 * prefixed with ';' (two entries give ';A;B'), and calls PublishSkill. Any failed upload ends
	 * the chain through setErrorView.
	 */
	private void uploadDescImage(final String path, final int position, final int total) {
		if (new File(path).exists()) {
			// The object name is the current time in milliseconds; wrapping it in a Timestamp and
			// reading getTime returns the same number.
			uploadVedioTask.UploadImage("t_skill/", String.valueOf(new Timestamp(new
					Date().getTime()).getTime()), path, new UploadTask.OnUploadCallBack() {
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					descriptions.get(position).image = request.getObjectKey();
					if (position == total - 1) {
						descStr = new StringBuilder();
						for (int i = 0; i < descriptions.size(); i++) {
							descStr.append(";").append(descriptions.get(i).toString());
						}
						PublishSkill();
					} else uploadDescImage(descImages.get(position + 1), position + 1,
							total);
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
					PromptUtil.closeProgressDialog();
					setErrorView();
				}
			});
		} else {
			descriptions.get(position).image = descImages.get(position);
			if (position == total - 1) {
				descStr = new StringBuilder();
				for (int i = 0; i < descriptions.size(); i++) {
					descStr.append(";").append(descriptions.get(i).toString());
				}
				PublishSkill();
			} else {
				uploadDescImage(descImages.get(position + 1), position + 1, total);
			}
		}
	}

	/**
	 * Same walk over categoryImages: a local file is uploaded, a null tag gives an empty image,
	 * and any other tag is kept. At the last index it builds categoryStr from toHunterString with
	 * ';' prefixes and starts uploadDescImage at 0. The publish click guarantees at least one
	 * entry in both lists.
	 */
	private void uploadCategoryImage(final String categoryImage, final int position, final int total) {
		if (categoryImage != null && new File(categoryImage).exists()) {
			uploadVedioTask.UploadImage("t_skill/", String.valueOf(new Timestamp(new
					Date().getTime()).getTime()), categoryImage, new UploadTask
					.OnUploadCallBack() {
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					categories.get(position).setImage(request.getObjectKey());
					if (position == total - 1) {
						categoryStr = new StringBuilder();
						for (int i = 0; i < categories.size(); i++) {
							categoryStr.append(";").append(categories.get(i).toHunterString());
						}
						uploadDescImage(descImages.get(0), 0, descImages.size());
					} else uploadCategoryImage(categoryImages.get(position + 1), position +
							1, total);
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
					PromptUtil.closeProgressDialog();
					setErrorView();
				}

			});
		} else {
			categories.get(position).setImage(categoryImage == null ? "" : categoryImage);
			if (position == total - 1) {
				categoryStr = new StringBuilder();
				for (int i = 0; i < categories.size(); i++) {
					categoryStr.append(";").append(categories.get(i).toHunterString());
				}
				uploadDescImage(descImages.get(0), 0, descImages.size());
			} else {
				uploadCategoryImage(categoryImages.get(position + 1), position + 1,
						total);
			}
		}
	}

	/**
	 * Builds a detail row for a loaded description. It shows the image URL, keeps the raw stored
	 * key as the row tag for publishing, and limits the content to 100 characters. Tapping the
	 * image opens a single-image picker, whose result takeSuccess writes into this row through
	 * currentImageView and llCurrentLineView.
	 */
	private void setImageTextView(DescriptionEntity description) {
		final LinearLayout llCurrentView = (LinearLayout) getLayoutInflater().
				inflate(R.layout.layout_hunter_detail_item, null, true);
		ImageView ivDel = (ImageView) llCurrentView.findViewById(R.id.iv_del);
		ivDel.setTag(R.id.view,llCurrentView);
		ivDel.setTag(R.id.index,currentDescIndex);
		ivDel.setVisibility(View.VISIBLE);
		ImageView ivImage = (ImageView) llCurrentView.findViewById(R.id.iv_image);
		EditText etTitle = (EditText) llCurrentView.getChildAt(1);
		EditText etContent = (EditText) llCurrentView.getChildAt(2);
		etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		Glide.with(this).load(description.image).into(ivImage);
		// The tag is what the publish click collects; a new pick replaces it with a local path,
		// which uploadDescImage then uploads.
		llCurrentView.setTag(description.rawImage);
		etTitle.setText(description.title);
		etContent.setText(description.content);
		ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentImageView = (ImageView) v;
				llCurrentLineView = llCurrentView;
				imageType = IMAGE_DESC;
				getTakePhoto().onEnableCompress(new CompressConfig.Builder().enablePixelCompress(false).setMaxPixel(720).create(), true).onPickMultiple(1);
			}
		});
		ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The last remaining row cannot be removed.
				if(currentDescIndex!=0){
					llDetails.removeView((View) v.getTag(R.id.view));
					descriptions.remove(v.getTag(R.id.index));
					descImages.remove(v.getTag(R.id.index));
					currentDescIndex--;
				}
			}
		});
		llDetails.addView(llCurrentView);
	}

	/**
	 * Builds an empty detail row, with a delete button only when it is not the first row. With no
	 * tag set, the row is skipped at publish until an image is picked.
	 */
	private void addImageTextView() {
		final LinearLayout llCurrentView = (LinearLayout) getLayoutInflater().
				inflate(R.layout.layout_hunter_detail_item, null, true);
		ImageView ivDel = (ImageView) llCurrentView.findViewById(R.id.iv_del);
		if(currentDescIndex!=0){
			ivDel.setTag(R.id.view,llCurrentView);
			ivDel.setTag(R.id.index,currentDescIndex);
			ivDel.setVisibility(View.VISIBLE);
		}
		ImageView ivImage = (ImageView) llCurrentView.findViewById(R.id.iv_image);
		EditText etContent = (EditText) llCurrentView.getChildAt(2);
		etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentImageView = (ImageView) v;
				llCurrentLineView = llCurrentView;
				imageType = IMAGE_DESC;
				getTakePhoto().onEnableCompress(new CompressConfig.Builder().enablePixelCompress(false).setMaxPixel(720).create(), true).onPickMultiple(1);
			}
		});
		ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(currentDescIndex!=0){
					llDetails.removeView((View) v.getTag(R.id.view));
					currentDescIndex--;
				}
			}
		});
		llDetails.addView(llCurrentView);
	}

	/**
	 * Builds an empty category row. Its image picker is opened without a compress config, unlike
	 * the picker on the loaded rows.
	 */
	private void addCategoryView() {
		final LinearLayout llCurrentView = (LinearLayout) getLayoutInflater().
				inflate(R.layout.layout_hunter_category_item, null, true);
		ImageView ivImage = (ImageView) llCurrentView.findViewById(R.id.iv_image);
		ImageView ivDel = (ImageView) llCurrentView.findViewById(R.id.iv_del);
		ivDel.setTag(R.id.view,llCurrentView);
		ivDel.setTag(R.id.index,currentDescIndex);
		ivDel.setVisibility(View.VISIBLE);
		ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentCategoryImageView = (ImageView) v;
				llCurrentCategoryView = llCurrentView;
				imageType = IMAGE_CATEGORY;
				getTakePhoto().onPickMultiple(1);
			}
		});
		ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(currentCategoryIndex!=0){
					llCategory.removeView((View)v.getTag(R.id.view));
					currentCategoryIndex--;
				}
			}
		});
		llCategory.addView(llCurrentView);
	}

	/**
	 * Builds a row for a loaded category: it shows the category's image, keeps the raw key as the
	 * row tag, and fills the name and number fields.
	 */
	private void setCategoryView(Category category) {
		final LinearLayout llCurrentView = (LinearLayout) getLayoutInflater().
				inflate(R.layout.layout_hunter_category_item, null, true);
		ImageView ivDel = (ImageView) llCurrentView.findViewById(R.id.iv_del);
		ivDel.setTag(R.id.view,llCurrentView);
		ivDel.setTag(R.id.index,currentDescIndex);
		ivDel.setVisibility(View.VISIBLE);
		ImageView ivImage = (ImageView) llCurrentView.findViewById(R.id.iv_image);
		EditText etCategory = (EditText) llCurrentView.findViewById(R.id.et_category);
		EditText etNum = (EditText) llCurrentView.findViewById(R.id.et_num);
		Glide.with(this).load(category.getImage()).into(ivImage);
		llCurrentView.setTag(category.getRawImage());
		etCategory.setText(category.getCategory());
		etNum.setText(String.valueOf(category.getNum()));
		ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentCategoryImageView = (ImageView) v;
				llCurrentCategoryView = llCurrentView;
				imageType = IMAGE_CATEGORY;
				getTakePhoto().onEnableCompress(new CompressConfig.Builder().enablePixelCompress(false).setMaxPixel(720).create(), true).onPickMultiple(1);
			}
		});
		ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(currentCategoryIndex!=0){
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
	 * POSTs the item_update form to URL.SKILL. On status 200 it posts PublishHunterEvent on the
	 * event bus, opens the skill manager and closes. An unparsable body, any other status or a
	 * network error shows the failure banner and re-enables the button.
	 */
	private void PublishSkill() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
			private JSONObject obj;

			@Override
			public void onResponse(String response) {
				PromptUtil.closeProgressDialog();
				LogUtil.i(response.toString());
				btnPublish.setEnabled(true);
				try {
					// obj stays null when the body is not valid JSON, and the status check below
					// treats that as failure.
					obj = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (obj != null && obj.optInt("status") == 200) {
					PromptUtil.showToast(HunterEditActivity.this,"修改成功");
					EventBus.getDefault().post(new PublishHunterEvent());
					intent = new Intent(HunterEditActivity.this, SkillManagerActivity.class);
					startActivity(intent);
					finish();
				} else setErrorView();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.closeProgressDialog();
				setErrorView();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("skillId", skillID);
				params.put("content", etContent.getText().toString());
				params.put("version", "V4");
				params.put("type", "5");
				params.put("industryId", classId);
				params.put("title", etTitle.getText().toString());
				String code = CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_HOME);
				// cityId falls back to "0" when no home city code is stored.
				if (TextUtils.isEmpty(code)) {
					code = "0";
				}
				params.put("cityId", code);
				params.put("shipmentsCityId", cityID);
				params.put("mediaType",mediaType);
				params.put("mediaUrl",mediaUrl);
				params.put("description", descStr.toString());
				params.put("categorys", categoryStr.toString());
				params.put("unit", etDanwei.getText().toString());
				params.put("expressFee", etYoufei.getText().toString());
				params.put("putawayNum", String.valueOf(totalAmount));
				// For replaced images, homeImage is the first uploaded key. skillimage is the rest
				// joined by List.toString with the brackets cut off, so [k2, k3] becomes 'k2, k3'.
				if(isModifySkillImage){
					if(images.size()>0){
						params.put("homeImage",imageUploadResModel.get(0));
					}else {
						// With no images, the video thumbnail key stands in for homeImage.
						params.put("homeImage",videoImage);
					}
					if("1".equals(mediaType)){
						ArrayList<String> array = new ArrayList<String>();
						for (int i = 1;i<imageUploadResModel.size();i++){
							array.add(imageUploadResModel.get(i));
						}
						String image = array.toString();
						params.put("skillimage", image.substring(1, image.length() - 1));
					}else {
						params.put("skillimage", "");
					}
				}else {
					// For unchanged images, the keys come from the loaded listing's rawImage
					// values: the first becomes homeImage and the others skillimage.
					if(images.size()>0){
						params.put("homeImage",hunter.getImages().get(0).rawImage);
					}
					List<String> images = new ArrayList<>();
					for (int i = 1;i<hunter.getImages().size();i++){
						images.add(hunter.getImages().get(i).rawImage);
					}
					String image = images.toString();
					params.put("skillimage",image.substring(1,image.length()-1));
				}
				// The chosen provinces give exemption as repeated 'name;' and exemptionId as
				// repeated ';id'; for example, ids 3 and 5 give ';3;5'.
				if(isModifyExemption){
					StringBuffer exemption = new StringBuffer();
					StringBuffer exemptionIds = new StringBuffer();
					for (ProvinceModel provinceModel:provinceModels){
						if(provinceModel.isChoosed()){
							exemption.append(provinceModel.getName()+";");
							exemptionIds.append(";"+provinceModel.getId());
						}
					}
					params.put("exemption",exemption.toString());
					params.put("exemptionId",exemptionIds.toString());
				}else {
					params.put("exemption", hunter.getSkillDetail().exemption);
					params.put("exemptionId", hunter.getSkillDetail().getExemptionId());
				}
				params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				params.put("price", etPrice.getText().toString());
				params.put("act", "item_update");
				return params;
			}
		};

		MyApplication.getmQueue().add(stringRequest);
	}

	/**
	 * Closes the progress dialog, shows the failure text in the upload banner and re-enables
	 * publish, so a retry restarts the chain from the beginning.
	 */
	private void setErrorView() {
		PromptUtil.closeProgressDialog();
		tvUpload.setText("发布失败，请重试");
		llUploading.setVisibility(View.VISIBLE);
		btnPublish.setEnabled(true);
	}

	/**
	 * Dispatches first on requestCode (camera file, exemption picker) and then separately on
	 * resultCode (category picker, area picker, recorded video), so one result passes through both
	 * switches.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case 1:
				// Image rotation runs off the main thread, and the grid is then updated through
				// mhandler on the main thread.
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
			case 12://无邮所在地
				if (data != null) {
					isModifyExemption = true;
					provinceModels = (ArrayList<ProvinceModel>) data.
							getSerializableExtra("provinceModels");
					// The label changes only when at least one province is chosen; with none, the
					// old text stays even though isModifyExemption is already set.
					int count = 0;
					for (ProvinceModel p : provinceModels) {
						if (p.isChoosed()) count++;
					}
					if (count > 0) tvNoBaoyou.setText("已填写");
				}
				break;
		}
		switch (resultCode){

			case 10://返回标准技能猎物
				if(data!=null){
					WorkItem work = (WorkItem) data.getSerializableExtra("workItem");
					classId = work.getId();
					String title = data.getStringExtra("title");
					tv_chuzu_type.setText(title + " — " + work.getName());
				}

				break;
			case 100://返回地址选择
				area = data.getStringExtra("area");
				cityID = data.getStringExtra("cityId");
				tvLocation.setText(area);
				break;
			case MediaRecorderActivity.RESULT_VIDEO://返回的是视频
				VedioUrlLocal = data.getStringExtra("vedioDir");
				VedioUrlLocalDir = data.getStringExtra("vedioPath");
				// Drops the last 4 characters of the returned path, so '/a/b.mp4' becomes '/a/b',
				// and uses the result as the thumbnail folder.
				VedioUrlLocalDir = VedioUrlLocalDir.substring(0, VedioUrlLocalDir.length() - 4);
				MediaMetadataRetriever media = new MediaMetadataRetriever();
				media.setDataSource(VedioUrlLocal);
				//获得视频中某一时间的某一帧的缩略图
				Bitmap bitmap = media.getFrameAtTime(0);
				// When no frame can be read at time 0, a 480 by 480 mini thumbnail is made
				// instead.
				if (bitmap == null) {
					bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480,
							MediaStore.Images.Thumbnails.MINI_KIND);
				}
				hasVedio = true;
				images.clear();
				mAdapter.notifyDataSetChanged();
				gvTakePoto.setVisibility(View.GONE);
				//以当前时间作为文件名
				fileName = "" + new Timestamp(new Date().getTime()).getTime();
				// The preview here and the later upload both read VedioUrlLocalDir + '/' +
				// fileName + '.png'.
				BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);
				//生成预览图
				Bitmap bitmap1 = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" +
						fileName + ".png");
				ivVedio.setImageBitmap(bitmap1);
				rlVedio.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Routes a picker result by imageType. A detail or category image goes into the row remembered
	 * when its image was tapped, skill images are appended to the grid, and a video gets a
	 * thumbnail while the grid is hidden.
	 */
	@Override
	public void takeSuccess(TResult result) {
		if (imageType == IMAGE_DESC) {
			llCurrentLineView.setTag(result.getImage().getPath());
			Glide.with(this).load(result.getImage().getPath()).into(currentImageView);
		} else if(imageType==IMAGE_SKILL){
			List<TImage> tmp = result.getImages();
			if(images==null){
				images = new ArrayList<>();
			}
			for (TImage t : tmp) {
				images.add(t.getPath());
			}
			LogUtil.i("返回的图片集合长度为：" + images.size());
			mAdapter.notifyDataSetChanged();
		}else if(imageType==VIDEO){
			VedioUrlLocal = result.getImage().getPath();
			// The thumbnail folder is the video's own folder, everything before the last '/'.
			VedioUrlLocalDir = VedioUrlLocal.substring(0,VedioUrlLocal.lastIndexOf("/"));
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			media.setDataSource(VedioUrlLocal);
			//获得视频中某一时间的某一帧的缩略图
			Bitmap bitmap = media.getFrameAtTime(0);
			if(bitmap==null){
				bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480,
						MediaStore.Images.Thumbnails.MINI_KIND);
			}
			hasVedio=true;
			images.clear();
			mAdapter.notifyDataSetChanged();
			gvTakePoto.setVisibility(View.GONE);
			//以当前时间作为文件名
			fileName = ""+new Date().getTime();
			BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);
			//生成预览图
			Bitmap bitmap1 = BitmapFactory.decodeFile(VedioUrlLocalDir+"/"+fileName+".png");
			ivVedio.setImageBitmap(bitmap1);
			rlVedio.setVisibility(View.VISIBLE);
		}else if(imageType == IMAGE_CATEGORY){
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
}
