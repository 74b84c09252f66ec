/*
 * Draws expanding, fading circles where the user touches. ACTION_DOWN plays a sound when a
 * shared-preference flag is set and queues a RippleCircle at the touch point; ACTION_UP triggers a
 * redraw and calls the click listener. onDraw paints each circle with a radius and alpha computed
 * from the time since it was created, drops finished circles, and reschedules itself every 50 ms
 * while any remain. onTouchEvent returns isClickEnable, which decides whether the rest of the
 * gesture reaches this view.
 */
package com.jalribex.freetime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.WindowUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.utils.SoundPlayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 点击后出扩散的水波效果
 */

public class RippleClickView extends View {
    private OnViewClickListener onViewClickListener;

    /**
     * Static, like RADIUS_MAX, so each new instance's init overwrites the value used by all
     * instances.
     */
    private static float RADIUS_INIT;
    private int screenHeight;
    /**
     * 最大透明度值
     */
    private static final float ALPHA_MAX = 200;

    /**
     * 需要生成的1-N个圆集合
     */
    private List<RippleCircle> circles = new ArrayList<>();

    private static float RADIUS_MAX;

    private Interpolator mInterpolator = new LinearInterpolator();
    private static final float RADIUS_DURATION = 2500; //最大半径作为标准时间2500ms

    private Paint paint;

    private boolean isClickEnable = true;

    public boolean isClickEnable() {
        return isClickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        isClickEnable = clickEnable;
    }

    public RippleClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RippleClickView(Context context) {
        this(context, null);
    }

    public RippleClickView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void init(Context context) {

        RADIUS_MAX = WindowUtil.dp2px(getResources(), 100);
        RADIUS_INIT = WindowUtil.dp2px(getResources(), 15);

        // 恢复时间 按高度算
        screenHeight = WindowUtil.getWindowHight(context);

        paint = new Paint();
        paint.setAntiAlias(true); //设置抗锯齿
        paint.setStyle(Paint.Style.FILL); //设置画笔风格
        paint.setColor(context.getResources().getColor(R.color.text_main_pre_text));//画笔颜色
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Iterator<RippleCircle> it = circles.iterator(); it.hasNext(); ) {
            RippleCircle circle = it.next();
            // With the linear interpolator the radius reaches maxRadius once the elapsed time
            // reaches duration, so each circle is removed after one duration. Removing through the
            // iterator avoids a ConcurrentModificationException.
            if (circle.getCurrentRadius() < circle.maxRadius) {
                paint.setAlpha(circle.getAlpha());
                canvas.drawCircle(circle.centerX, circle.centerY, circle.getCurrentRadius(), paint);
            } else { //半径到达最大半径后停止绘制
                it.remove(); //删除已达到最大半径的圆对象
            }
        }
        // Repaints about 20 times per second only while circles remain, so the loop stops by
        // itself.
        if (circles.size() > 0) postInvalidateDelayed(50); //重绘间隔
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (CommonUtils.getBooleanFromSP(SharedPreferenceConstant.HUNTER_AUDIO)) {  //播放猎人
                    SoundPlayUtils.play(SoundPlayUtils.Sound.HUNTER);
                }
                float radius = RADIUS_MAX;
                // The duration scales with the ratio of radius to screen height. For example, a
                // 300 px radius on a 1920 px high screen gives 300 / 1920 * 2500 ≈ 390 ms.
                int duration = (int) ((radius / screenHeight) * RADIUS_DURATION);  // 算出恢复时间
                circles.add(new RippleCircle(event.getX(),
                        event.getY(), radius,
                        duration));
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // Nothing is drawn until ACTION_UP, but the circle's clock started at ACTION_DOWN,
                // so a long press uses up part of its life before it appears.
                invalidate();   //重绘
                if (onViewClickListener != null) {
                    onViewClickListener.onClick();
                }
                break;
        }
        // If this returns false on ACTION_DOWN, Android stops delivering that gesture's later
        // events, so the ACTION_UP redraw and listener call do not happen.
        return isClickEnable;
    }

    class RippleCircle {
        public float centerX, centerY, maxRadius;

        private long mCreateTime;
        private int duration;

        public RippleCircle(float x, float y, float maxRadius, int duration) {
            mCreateTime = System.currentTimeMillis();
            this.centerX = x;
            this.centerY = y;
            this.maxRadius = maxRadius;
            this.duration = duration;
        }

        public int getAlpha() {
            // Elapsed fraction of the duration; alpha falls linearly from 200 to 0, so halfway
            // through gives 100.
            float input = (System.currentTimeMillis() - mCreateTime) * 1.0f / duration;
            return (int) ((1.0f - mInterpolator.getInterpolation(input)) * ALPHA_MAX);
        }

        /**
         * 根据当前时间获取在差值器控制下的半径
         */
        public float getCurrentRadius() {
            float input = (System.currentTimeMillis() - mCreateTime) * 1.0f / duration;
            // The radius grows from RADIUS_INIT (15 dp) at creation to maxRadius (100 dp) at the
            // end of the duration.
            return RADIUS_INIT + mInterpolator.getInterpolation(input) * (maxRadius - RADIUS_INIT);
        }
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        void onClick();
    }
}
