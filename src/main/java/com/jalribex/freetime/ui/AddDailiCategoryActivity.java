/*
 * Edits a listing's categories as rows in llCategorys; each row keeps its picture's local path or
 * OSS key in a view tag. initWidget builds rows from the "categories" extra, or one blank row.
 * Save runs readRows, which rebuilds categories from the rows and checks them. A new listing gets
 * the list back under RESULT_CATEGORIES. With "isChange", upload first sends each newly picked
 * picture in turn, then save posts the whole list to URL.SKILL. pickingRow links a picture tap to
 * takeSuccess, because the picker's result arrives later without naming a row.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Category;
import com.jalribex.freetime.task.UploadTask;
import com.jph.takephoto.model.TResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The categories of a listing (name, price, pieces, picture), edited row by row. Opened for a new
 * listing it hands the list back under result code 11 ("categories"); opened with "isChange" for a
 * published listing ("skillId") it uploads the new pictures, saves the list on the server and
 * answers RESULT_OK. A "minNum" of 0 or more is the least number of pieces the list must hold.
 */
public class AddDailiCategoryActivity extends BaseActivity {
    /** Result code of a list handed back to a publish screen. */
    public static final int RESULT_CATEGORIES = 11;

    private LinearLayout llCategorys;
    /**
     * Replaced on every readRows call, so upload and save always work on the rows as they were
     * last checked.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private boolean isChange;
    private String skillId;
    /**
     * -1 when the extra is absent; readRows enforces it only when it is above 0, so 0 also sets no
     * limit.
     */
    private int minNum;
    /** The row whose picture is being picked. */
    private LinearLayout pickingRow;
    /**
     * Created on the first picture upload and reused for the rest of the chain and for any later
     * save attempt.
     */
    private UploadTask uploadTask;

    @Override
    @SuppressWarnings("unchecked")
    public void initWidget() {
        setContentView(R.layout.activity_add_daili_category);
        setTitle("分类设置");
        llCategorys = (LinearLayout) findViewById(R.id.ll_categorys);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        isChange = getIntent().getBooleanExtra("isChange", false);
        skillId = getIntent().getStringExtra("skillId");
        minNum = getIntent().getIntExtra("minNum", -1);
        // The unchecked cast expects the extra to hold Category objects; rows are added in the
        // list's order.
        List<Category> given = (List<Category>) getIntent().getSerializableExtra("categories");
        if (given != null) {
            for (Category c : given) {
                addRow(c);
            }
        }
        // A missing or empty list still leaves one blank row to fill in.
        if (llCategorys.getChildCount() == 0) {
            addRow(null);
        }
    }

    /** Appends a row, filled from c when given; the row's tag is the picture's local path or key. */
    private void addRow(Category c) {
        // Inflated without attaching, so the row can be filled and wired before addView appends
        // it.
        final LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_category_item, llCategorys, false);
        ImageView ivImage = (ImageView) row.findViewById(R.id.iv_image);
        if (c != null) {
            ((EditText) row.findViewById(R.id.et_category)).setText(c.getCategory());
            ((EditText) row.findViewById(R.id.et_price)).setText(String.valueOf(c.getPrice()));
            ((EditText) row.findViewById(R.id.et_num)).setText(String.valueOf(c.getNum()));
            // readRows reads the picture from this tag. A prefilled row gets no et_category tag,
            // so it counts as unchanged and its existing picture is not uploaded again.
            row.setTag(R.id.iv_image, c.getImage());
            Glide.with(this).load(c.getImage()).into(ivImage);
        }
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which row asked for a picture; takeSuccess writes the result there. Only
                // one picture is picked at a time.
                pickingRow = row;
                getTakePhoto().onPickMultiple(1);
            }
        });
        row.findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are read from llCategorys only at save time, so a removed row simply drops
                // out of the list.
                llCategorys.removeView(row);
            }
        });
        llCategorys.addView(row);
    }

    @Override
    public void takeSuccess(TResult result) {
        // A picker result with no tapped row is ignored.
        if (pickingRow != null) {
            String path = result.getImage().getPath();
            // Replaces the tag readRows reads. The et_category tag set next, any non-null value,
            // marks the row changed so that upload sends this picture.
            pickingRow.setTag(R.id.iv_image, path);
            pickingRow.setTag(R.id.et_category, Boolean.TRUE);
            Glide.with(this).load(path).into((ImageView) pickingRow.findViewById(R.id.iv_image));
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_add:
                addRow(null);
                break;
            case R.id.btn_save:
                // readRows shows its own message when it fails, so a failed check just leaves the
                // screen as it is.
                if (readRows()) {
                    if (isChange) {
                        // Starts the upload chain at the first category; save runs only after the
                        // last one is handled.
                        upload(0);
                    } else {
                        Intent data = new Intent();
                        // Sent under the same "categories" key that initWidget reads, so a caller
                        // can reopen the screen with the returned list.
                        data.putExtra("categories", categories);
                        setResult(RESULT_CATEGORIES, data);
                        finish();
                    }
                }
                break;
        }
    }

    /** Reads the rows into categories; false, with a message, when a row is incomplete or names repeat. */
    private boolean readRows() {
        categories = new ArrayList<>();
        int pieces = 0;
        for (int i = 0; i < llCategorys.getChildCount(); i++) {
            View row = llCategorys.getChildAt(i);
            String name = ((EditText) row.findViewById(R.id.et_category)).getText().toString().trim();
            String price = ((EditText) row.findViewById(R.id.et_price)).getText().toString().trim();
            String num = ((EditText) row.findViewById(R.id.et_num)).getText().toString().trim();
            String image = (String) row.getTag(R.id.iv_image);
            // Stops at the first incomplete row and names it 1-based: a missing picture on the
            // third row shows 第3个.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(price) || TextUtils.isEmpty(num) || TextUtils.isEmpty(image)) {
                PromptUtil.showToast(this, "请填写完整第" + (i + 1) + "个分类");
                return false;
            }
            // Names are compared with the rows already read, after trimming. Two rows both named
            // "A" fail on the second one.
            for (Category c : categories) {
                if (c.getCategory().equals(name)) {
                    PromptUtil.showToast(this, "请添加不同的分类名称");
                    return false;
                }
            }
            Category c;
            try {
                // Both image fields start as the tag's value. For a changed row that value is the
                // local path, which upload later replaces with the object key. A price of "12.5"
                // parses; "12元" throws and is reported.
                c = new Category(name, Double.parseDouble(price), Integer.parseInt(num), image, image);
            } catch (NumberFormatException e) {
                PromptUtil.showToast(this, "请输入正确的价格和数量");
                return false;
            }
            // Only rows whose picture was picked on this screen carry the et_category tag, so only
            // they are uploaded.
            c.setChanged(row.getTag(R.id.et_category) != null);
            categories.add(c);
            // Sums the pieces of all rows: rows of 3 and 5 give 8, and with a minNum of 10 the
            // save is refused.
            pieces += c.getNum();
        }
        // Reached only when every row has been deleted.
        if (categories.isEmpty()) {
            PromptUtil.showToast(this, "请添加至少一种分类");
            return false;
        }
        if (minNum > 0 && pieces < minNum) {
            PromptUtil.showToast(this, "分类总数量不能少于最小代理量" + minNum);
            return false;
        }
        return true;
    }

    /** Uploads the newly picked pictures one after another, from position on, then saves. */
    private void upload(final int position) {
        // After the last category the list is saved; with three categories, position 3 calls save.
        if (position == categories.size()) {
            save();
            return;
        }
        final Category c = categories.get(position);
        // Unchanged categories are skipped at once, without any upload.
        if (!c.isChanged()) {
            upload(position + 1);
            return;
        }
        if (uploadTask == null) {
            uploadTask = new UploadTask(this);
        }
        // Sends the local path held in rawImage to the folder "t_skill/", naming it by the current
        // time in milliseconds.
        uploadTask.UploadImage("t_skill/", String.valueOf(new Date().getTime()), c.getRawImage(),
                new UploadTask.OnUploadCallBack() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // Both fields take the object key, so save sends the key and not the local
                        // path.
                        c.setImage(request.getObjectKey());
                        c.setRawImage(request.getObjectKey());
                        // The next step is posted with runOnUiThread, so the chain continues on
                        // the UI thread whatever thread the callback runs on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                upload(position + 1);
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException,
                                         ServiceException serviceException) {
                        // A failure shows a message and ends the chain; save is not called for
                        // this attempt.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtil.showToast(AddDailiCategoryActivity.this, "图片上传失败，请稍后再试");
                            }
                        });
                    }
                });
    }

    /** Replaces the listing's categories on the server. */
    private void save() {
        // Both listeners close this dialog before showing their result.
        PromptUtil.createDialog(this).show();
        StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                PromptUtil.closeProgressDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only status 200 counts as saved; any other status shows the server's message
                    // and keeps the screen open.
                    if (obj.optInt("status") == 200) {
                        PromptUtil.showToast(AddDailiCategoryActivity.this, "修改成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        PromptUtil.showToast(AddDailiCategoryActivity.this, obj.optString("message"));
                    }
                } catch (JSONException e) {
                    PromptUtil.showToast(AddDailiCategoryActivity.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(AddDailiCategoryActivity.this, R.string.Network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Each category's toPubString is followed by ';', including the last one.
                StringBuilder sb = new StringBuilder();
                for (Category c : categories) {
                    sb.append(c.toPubString()).append(';');
                }
                Map<String, String> params = new HashMap<>();
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("skillId", skillId);
                params.put("categroys", sb.toString());
                // This act selects the category update on URL.SKILL; walletPay posts to the same
                // URL with another act.
                params.put("act", "update_category");
                return params;
            }
        };
        MyApplication.getmQueue().add(request);
    }
}
