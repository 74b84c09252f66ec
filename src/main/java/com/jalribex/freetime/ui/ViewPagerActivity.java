/*
 * Shows a list of images full-screen in a swipeable pager, starting at the index passed in the
 * intent, and lets the user save the current image to the gallery. The adapter builds one page per
 * entry. It decodes local paths directly and loads http/https addresses through Glide. The shared
 * currIndex tracks the visible page; it drives the "n/total" title and picks which image the
 * long-press save option acts on. Saving downloads the original file through Glide on an IO thread
 * with RxJava, then copies it into a "dove" folder and asks for a media refresh on the main
 * thread. Leaving with the back button or back key returns the list in a bundle under "b" with
 * result code 8.
 */
package com.jalribex.freetime.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenmedex.utils.util.BitmapUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.getphoto.widget.FileUtil;
import com.jalribex.freetime.view.CirclePageIndicator;
import com.jalribex.freetime.view.HackyViewPager;
import com.jalribex.freetime.view.dialog.iOSOptionsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ViewPagerActivity extends BaseActivity {

    private ViewPager mViewPager;
    private SamplePagerAdapter adapter;
    /**
     * Replaced by the intent's "images_array" list when that extra exists. Otherwise it stays
     * empty, the pager has no pages and the title reads "1/0".
     */
    private ArrayList<String> image_array = new ArrayList<String>();
    private CirclePageIndicator indicator;
    private iOSOptionsDialog optionsDialog;
    /**
     * Index of the page in view: seeded from the intent, updated by setPrimaryItem and by a long
     * press, and read when the save option is chosen.
     */
    private int currIndex = 0;
    /**
     * Only one option exists, and the dialog listener ignores which, so any selection starts the
     * save.
     */
    private String[] options = new String[]{"保存至相册"};

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_view_pager);
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.tv_back).setOnClickListener(this);
        if (getIntent().hasExtra("images_array")) {
            image_array = getIntent().getStringArrayListExtra("images_array");
        }
        currIndex = getIntent().getIntExtra("currIndex", 0);
        // The title is 1-based, so currIndex 2 with five images shows "3/5".
        setTitle(currIndex + 1 + "/" + image_array.size());
        adapter = new SamplePagerAdapter(this);
        mViewPager.setAdapter(adapter);
        // Called after setAdapter so the requested page exists to scroll to.
        mViewPager.setCurrentItem(currIndex);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // A single image hides the indicator. Any other count, including zero, binds it to the
        // pager.
        if (image_array.size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setViewPager(mViewPager);
            indicator.setStrokeWidth(0);
        }
    }

    @Override
    public void widgetClick(View view) {
        if (view.getId() == R.id.tv_back) {
            // Reuses the launching intent, so its original extras are returned along with the "b"
            // bundle.
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("image", image_array);
            intent.putExtra("b", bundle);
            setResult(8, intent);
            finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unlike the back button, this builds a fresh Intent, so only the "b" bundle comes
            // back with result code 8.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("image", image_array);
            intent.putExtra("b", bundle);
            setResult(8, intent);
            finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    class SamplePagerAdapter extends PagerAdapter {

        /**
         * Holds only the most recently decoded local image. It is separate from the activity-level
         * bitmap field that onDestroy recycles.
         */
        private Bitmap bitmap;
        private Context mContext;

        @Override
        public int getCount() {
            return image_array.size();
        }

        public SamplePagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent; the container adds it below with match-parent size.
            View view = LayoutInflater.from(mContext).inflate(R.layout.viewpagecontent, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_photo);
            if (!image_array.get(position).startsWith("http://") && !image_array.get(position).startsWith("https://")) {
                bitmap = BitmapFactory.decodeFile(image_array.get(position));
                photoView.setImageBitmap(bitmap);
            } else {
                Glide.with(mContext).load(image_array.get(position)).into(photoView);
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout customLayout = (RelativeLayout) view.findViewById(R.id.customLayout);
            // A blank view is placed in each page's customLayout and animated by the matrix
            // listener whenever PhotoView's display matrix changes.
            View customView = new View(mContext);
            customLayout.addView(customView);
            photoView.getAttacher().setOnMatrixChangeListener(new MatrixChangeListener(customView));
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Records the pressed page so the save option acts on this image.
                    currIndex = position;
                    if (TextUtils.isEmpty(image_array.get(currIndex))) {
                        return false;
                    }

                    // The dialog is built once and reused. Its listener reads currIndex at
                    // selection time, not at creation.
                    if (optionsDialog == null) {
                        optionsDialog = new iOSOptionsDialog(ViewPagerActivity.this);
                        optionsDialog.setOptions(options);
                        optionsDialog.setOnOptionsItemSelectedListener(new iOSOptionsDialog.OnOptionsItemSelectedListener() {
                            @Override
                            public void onItemSelected(int which, String name) {
                                DownLoadImage(image_array.get(currIndex));
                            }
                        });
                    }
                    optionsDialog.show();
                    return true;
                }
            });

            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // A tap on the photo closes the viewer without setting a result, unlike the
                    // back paths.
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // ViewPager calls this for the current page after each change, so the title and
            // currIndex follow the visible page.
            setTitle(position + 1 + "/" + image_array.size());
            currIndex = position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        private class MatrixChangeListener implements OnMatrixChangedListener {
            private Matrix mMatrix = new Matrix();
            /**
             * Last scale animated to; the next matrix change starts from it. Both begin at 1.
             */
            private float fromX = 1f;
            private float fromY = 1f;
            private View mCustomView;

            public MatrixChangeListener(View customView) {
                mCustomView = customView;
            }

            @Override
            public void onMatrixChanged(RectF rect) {
                if (mCustomView == null) {
                    return;
                }

                // The values are read from the just-reset matrix rather than from rect, so
                // MSCALE_X and MSCALE_Y come from the identity matrix.
                mMatrix.reset();
                float[] values = new float[9];
                mMatrix.getValues(values);

                MatrixScaleAnimation animation = new MatrixScaleAnimation(fromX, values[Matrix.MSCALE_X],
                        fromY, values[Matrix.MSCALE_Y], Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                fromX = values[Matrix.MSCALE_X];
                fromY = values[Matrix.MSCALE_Y];

                // Once a matrix is set, MatrixScaleAnimation applies it instead of the
                // interpolated scale.
                animation.setMatrix(mMatrix);
                // fillAfter keeps the final transform on the view after the animation ends.
                animation.setFillAfter(true);

                mCustomView.startAnimation(animation);
                mCustomView.invalidate();
            }
        }
    }

    Bitmap bitmap;

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void DownLoadImage(final String url) {
        // This progress dialog is closed in both the success and the error callbacks.
        PromptUtil.createDialog(ViewPagerActivity.this).show();
        // The work is subscribed on Schedulers.io() because target.get() blocks. The last
        // observeOn moves both callbacks to the Android main thread.
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                FutureTarget<File> target = Glide.with(ViewPagerActivity.this)
                        .load(url)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                try {
                    File file = target.get();
                    subscriber.onNext(file);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }


                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // The destination is a "dove" folder under BitmapUtil.getVideoImageDir(),
                        // created with any missing parents.
                        File appDir = new File(BitmapUtil.getVideoImageDir(), "dove");
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }
                        // The name is the millisecond timestamp with a .png suffix, whatever
                        // format was downloaded. Saves in different milliseconds get different
                        // names.
                        String fileName = System.currentTimeMillis() + ".png";
                        File destFile = new File(appDir, fileName);

                        FileUtil.copy(file, destFile);
                        // Refreshes the media store so the copy appears in the gallery.
                        BitmapUtil.refreshImage(ViewPagerActivity.this, destFile);
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(ViewPagerActivity.this, "成功保存图片至相册");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(ViewPagerActivity.this, "保存图片失败");
                    }
                });
    }

    /**
     * 在后台线程把位图保存到存储，完成后通知媒体库扫描该文件。
     */
    private class MyDownloadAsyncTask extends AsyncTask<Bitmap, String, String> {

        @Override
        protected String doInBackground(Bitmap... params) {
            // Stores the bitmap in the activity-level field so onDestroy can recycle it.
            bitmap = params[0];
            return BitmapUtil.saveBmpToSd(ViewPagerActivity.this, bitmap, System.currentTimeMillis() + "", BitmapUtil.getVideoImageDir());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            PromptUtil.closeProgressDialog();
            PromptUtil.showToast(ViewPagerActivity.this, "成功保存图片至相册");
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // s is the path saveBmpToSd returned; the broadcast asks the media scanner to index
            // that file.
            Uri uri = Uri.fromFile(new File(s));
            intent.setData(uri);
            sendBroadcast(intent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the activity-level bitmap is recycled. The checks skip a null or already recycled
        // bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    class MatrixScaleAnimation extends ScaleAnimation {

        private Matrix mMatrix = null;

        public MatrixScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
            super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }

        public void setMatrix(Matrix matrix) {
            mMatrix = matrix;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            if (mMatrix != null) {
                // Each frame replaces the transformation matrix with mMatrix, so interpolatedTime
                // has no effect.
                t.getMatrix().set(mMatrix);
            } else {
                // Without a matrix, the normal scale interpolation between the from and to values
                // applies.
                super.applyTransformation(interpolatedTime, t);
            }
        }
    }
}
