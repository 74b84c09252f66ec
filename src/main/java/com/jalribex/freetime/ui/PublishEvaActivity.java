/*
 * Lets a user rate a finished order and post a written review with optional photos. onCreate reads
 * the order from the intent extras, fills the header views and sets up a photo grid whose tile
 * after the last photo opens the multi-image picker. Picked paths accumulate in images through
 * takeSuccess. On submit, text under five characters is rejected; any photos go to UploadTask
 * first and its returned names are stored before PublishEvaDataList posts the ratings, text and
 * image list with Volley. invoke and onRequestPermissionsResult share invokeParam so a picker call
 * waiting on a runtime permission can resume.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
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
import com.jalribex.freetime.adapter.ChooseImageFiveGridViewAdapter;
import com.jalribex.freetime.application.AppManager;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.entity.OrderSellerEntity;
import com.jalribex.freetime.entity.Reserve;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.UploadTask;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishEvaActivity extends TakePhotoActivity implements
		TakePhoto.TakeResultListener, InvokeListener, View.OnClickListener {

	private ChooseImageFiveGridViewAdapter adapter;
	/**
	 * Upper limit on review characters, enforced by the content watcher set up in InitViews.
	 */
	private static final int MAX_WORD = 100;
	@Bind(R.id.btn_back)
	Button btnBack;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.publish_eva_score_rb)
	RatingBar publishEvaScoreRb;
	@Bind(R.id.gv_show_num)
	MyGridView gvShowNum;
	@Bind(R.id.btn_submit)
	Button btnSubmit;
	@Bind(R.id.iv_image)
	ImageView ivImage;
	@Bind(R.id.tv_name)
	TextView tvName;
	@Bind(R.id.tv_content)
	TextView tvContent;
	@Bind(R.id.tv_total)
	TextView tvTotal;
	@Bind(R.id.rb_zhiliang)
	RatingBar rbZhiliang;
	@Bind(R.id.rb_sudu)
	RatingBar rbSudu;
	@Bind(R.id.rg_eva)
	RadioGroup rgEva;
	@Bind(R.id.publish_eva_content_et)
	EditText publishEvaContentEt;

	/**
	 * Picker call parked by invoke while a permission request is pending, read back in
	 * onRequestPermissionsResult.
	 */
	InvokeParam invokeParam;
	/**
	 * Local paths of picked photos in pick order; the grid adapter is given this same list, so
	 * changes need notifyDataSetChanged.
	 */
	private ArrayList<String> images = new ArrayList<>();
	private String makeId;
	OrderSellerEntity reserve;

	/**
	 * Created on the first submit that has photos and reused for later submits.
	 */
	UploadTask uploadVedioTask;
	/**
	 * Names returned by the last successful upload; cleared and refilled on each upload so a
	 * repeated submit does not duplicate them.
	 */
	private ArrayList<String> imageUploadResModel1 = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_publish_eva);
		ButterKnife.bind(this);
		// Requires a "reserve" extra holding a Reserve; its detail supplies the header text and
		// the order number sent later in the request.
		makeId = getIntent().getStringExtra("makeId");
		reserve = ((Reserve) getIntent().getSerializableExtra("reserve"))
				.getDetail();
		tvTitle.setText("评价");
		tvName.setText(reserve.getTitle());
		tvContent.setText(reserve.getContent());
		tvTotal.setText(reserve.getTotalPrice() + "");
		Glide.with(this).load(reserve.getImage()).into(ivImage);

		InitViews();
		adapter = new ChooseImageFiveGridViewAdapter(PublishEvaActivity.this,
				images, gvShowNum);
		gvShowNum.setAdapter(adapter);
		gvShowNum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (images.size() == position) {// 点击的是添加图片
					// The picker is capped at 9 minus the photos already chosen, e.g. 3 photos
					// allow 6 more.
					getTakePhoto().onPickMultiple(9 - images.size());
				} else {// 点击的是显示图片
					Intent i = new Intent(PublishEvaActivity.this,
							ViewPagerActivity.class);
					// Passes the whole path list with the tapped index so the pager can open at
					// that photo.
					i.putExtra("images_array", images);
					i.putExtra("type", 1);
					i.putExtra("currIndex", position);
					startActivity(i);
					overridePendingTransition(R.anim.abc_fade_in,
							R.anim.abc_fade_out);
				}
			}
		});
	}

	private void InitViews() {
		publishEvaContentEt.addTextChangedListener(new TextWatcher() {
			// Full text after the latest change, kept for the length check in afterTextChanged.
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				temp = arg0;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				int editStart = publishEvaContentEt.getSelectionStart();
				int editEnd = publishEvaContentEt.getSelectionEnd();

				// Removes the characters over MAX_WORD just before the cursor. setText calls this
				// watcher again, and this length check is what ends that second pass.
				if (temp.length() > MAX_WORD) {
					// Example: 105 characters with the cursor at 50 deletes positions 45 to 50,
					// the five characters just typed; Math.max keeps the start at 0 when the
					// cursor is nearer the front than the overflow.
					arg0.delete(Math.max(0, editStart - (temp.length() - MAX_WORD)), editEnd);
					publishEvaContentEt.setText(arg0);
					// setText drops the old cursor, so it is put back at the end of the trimmed
					// text.
					publishEvaContentEt
							.setSelection(publishEvaContentEt.getText()
									.toString().length());
					PromptUtil.showToast(PublishEvaActivity.this, "不能多于100字");
				}
			}
		});
	}

	/**
	 * Posts the review to URL.SKILL with act skill_comment; it must run after any upload has
	 * filled imageUploadResModel1, since getParams reads that list when Volley builds the request
	 * body.
	 */
	private void PublishEvaDataList() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL,
				new Response.Listener<String>() {
					private JSONObject obj;

					@Override
					public void onResponse(String response) {
						LogUtil.i(response.toString());
						// Closes the dialog before parsing so it goes away even when the body is
						// not JSON.
						PromptUtil.closeProgressDialog();
						try {
							obj = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only status 200 counts as success and closes the screen; any other
						// status or an unparsable body leaves the user on the form with no
						// message.
						if (obj != null && obj.optInt("status") == 200) {
							PromptUtil.showToast(PublishEvaActivity.this, "发表成功");
							finish();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("version", "V3");
				params.put("orderNo", reserve.getOrderNo());
				params.put("userId",
						CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));// 用户id
				params.put("content", publishEvaContentEt.getText().toString());// 评论内容
				params.put("makeId", makeId);// 制作者id
				// Ratings are truncated to whole numbers, e.g. 3.5 stars sends "3"; score carries
				// speed while quality and attitude use their own bars.
				params.put("score", (int) rbSudu.getRating() + "");// 制作速度
				params.put("quality", (int) rbZhiliang.getRating() + "");// 作品质量
				params.put("attitude", (int) publishEvaScoreRb.getRating() + "");// 沟通态度
				// Good maps to 1, normal to 3 and bad to 2; with nothing checked the id is -1 and
				// wellOrPoor is left out.
				switch (rgEva.getCheckedRadioButtonId()) {
				case R.id.cb_good_eva:
					params.put("wellOrPoor", String.valueOf(1));
					break;
				case R.id.cb_normal_eva:
					params.put("wellOrPoor", String.valueOf(3));
					break;
				case R.id.cb_bad_eva:
					params.put("wellOrPoor", String.valueOf(2));
					break;
				}
				if (imageUploadResModel1 != null) {
					// ArrayList.toString gives "[a, b]", so stripping the brackets sends "a, b";
					// an empty list becomes "[]" and then an empty string.
					String image = imageUploadResModel1.toString();
					params.put("commentImage",
							image.substring(1, image.length() - 1));// 发布图片
				} else {
					params.put("commentImage", "");
				}
				params.put("act", "skill_comment");
				LogUtil.i(params.toString());
				return params;
			}
		};
		// Queued on the app-wide Volley queue; the listeners run on the main thread.
		MyApplication.getmQueue().add(stringRequest);

	}

	@Override
	@OnClick({ R.id.btn_back, R.id.btn_submit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			// Whitespace at the ends does not count toward the five-character minimum.
			if (publishEvaContentEt.getText().toString().trim().length() < 5) {
				PromptUtil.showToast(PublishEvaActivity.this, "评价不要少于5个字哦~");
			} else {
				// With photos, posting waits for the upload callback; without them it posts at
				// once with an empty commentImage.
				if (images.size() > 0) {
					if (uploadVedioTask == null) {
						uploadVedioTask = new UploadTask(PublishEvaActivity.this);
					}
					// Photos go under the "t_skill/" prefix; the callback gets the uploaded names
					// that become commentImage.
					uploadVedioTask.UploadImages("t_skill/", images,
							new UploadTask.OnUploadImagesCallBack() {

								@Override
								public void onSuccess(PutObjectRequest request,
										PutObjectResult result,
										List<String> imagesUoloaded) {
									LogUtil.i("准备发布");
			                		LogUtil.i("准备发布");
									imageUploadResModel1.clear();
									imageUploadResModel1.addAll(imagesUoloaded);
									LogUtil.i("准备发布"+imageUploadResModel1.size());
									PublishEvaDataList();
								}

								@Override
								public void onFailure(PutObjectRequest request,
										ClientException clientExcepion,
										ServiceException serviceException) {
									// No post is made on failure; tapping submit again retries the
									// whole upload.
									PromptUtil.showToast(PublishEvaActivity.this, "图片上传失败，请稍后再试");
								}
							});
				} else {
					PublishEvaDataList();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void takeSuccess(TResult result) {
		// Appends each picked path, so a second pick adds to the earlier photos instead of
		// replacing them.
		for (TImage imgPaths : result.getImages()) {
			images.add(imgPaths.getPath());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void takeFail(TResult result, String msg) {
	}

	@Override
	public void takeCancel() {
	}

	@Override
	public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
		PermissionManager.TPermissionType type = PermissionManager
				.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
		if (PermissionManager.TPermissionType.WAIT.equals(type)) {
			this.invokeParam = invokeParam;
		}
		return type;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.TPermissionType type = PermissionManager
				.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
		// Hands back the saved invokeParam so the library can continue or drop the pending picker
		// call depending on what was granted.
		PermissionManager.handlePermissionsResult(PublishEvaActivity.this, type, invokeParam,
				this);
	}
}
