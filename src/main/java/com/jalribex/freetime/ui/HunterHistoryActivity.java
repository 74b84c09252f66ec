/*
 * Plays back a finished hunt. The ShootEntity passed as the "model" extra supplies the shooting id
 * and the prize image, the grid starts with default users, and the join-users request is sent.
 * Results reach notifyUI, which stores them and posts message 0 so the handler updates the winner
 * text and the grid on the main thread. A timer posts message 1 every 200 ms to loop the hunter
 * sound until the voice button mutes it or the screen is destroyed. Tapping an avatar leads to
 * that user's home page after login and block checks.
 */
package com.jalribex.freetime.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.HunterGridAdapter;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.entity.ShootEntity;
import com.jalribex.freetime.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.response.GetJoinShootingUsersResponse;
import com.jalribex.freetime.task.CheckIsblack;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.SoundPlayUtils;
import com.jalribex.freetime.view.GlideCircleImageView;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.materialdialog.MaterialDialog;

public class HunterHistoryActivity extends HunterUserBaseActivity implements AdapterItemViewClickListener {

    private ShootEntity detail;
    private GridView historyLayout;
    private ImageView ivHistory;
    private ImageView iv_hunter_image;
    private ImageButton ibVoice;
    private TextView mWinNameTv;
    /**
     * Holds the latest join-users response. notifyUI sets it, and both the handler and gotoHome
     * read it, so avatar taps rely on it having arrived.
     */
    GetJoinShootingUsersResponse  mResponse;
    @Override
    public void notifyUI(GetJoinShootingUsersResponse response) {
        mResponse=response;
        handler.sendEmptyMessage(0);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 refreshes the result. Only the setText is guarded by the empty-name check,
            // so the grid is redrawn on every message 0 even when there is no winner. Message 1
            // plays one hunter sound.
            if (msg.what==0){
                if (!TextUtils.isEmpty(mResponse.getWinName()))
                mWinNameTv.setText("天下武功无坚不破，唯快不破！一场惊心动魄的涉猎结束了！恭喜【" +mResponse.getWinName()+"】猎手免费获得“猎物”，你支付的“打猎款”已全部退回你的钱包。所有人的“猎物商品”在24小时内发出，请大家注意查收快递！");
                    gridAdapter.notifyDataSetChanged();
            }else
            if (msg.what==1){
                SoundPlayUtils.play(SoundPlayUtils.Sound.HUNTER);
            }

        };
    };
    @Override
    @SuppressLint("WrongViewCast")
    public void initWidget() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_hunter_history);
        // initView must run first because initData reads detail and the views that initView finds.
        initView();
        initData();
    }

    private void initData() {
        setTitle("猎场回放");
        setRightButtonGone();
        Glide.with(this).load(R.drawable.hunter_history).into(ivHistory);
        ivHistory.setImageResource(R.drawable.hunter_history);
        userId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
        // The first sound plays 400 ms after start, then one plays every 200 ms.
        timer.schedule(task, 400, 200);
        list = getDefaultUsers(2);
        gridAdapter = new HunterGridAdapter(this, list);
        gridAdapter.setOnClickListener(this);
        historyLayout.setAdapter(gridAdapter);
        Glide.with(this).load(detail.productImage).transform(new GlideCircleImageView(this)).into(iv_hunter_image);
        getHunterJoinUsersRequest();
    }

    private void initView() {
        // The model extra must be a ShootEntity, and initData later also reads its productImage.
        detail = (ShootEntity) getIntent().getSerializableExtra("model");
        shootingId=detail.shootingId;
        ivHistory = (ImageView) findViewById(R.id.iv_history);
        iv_hunter_image = (ImageView) findViewById(R.id.iv_hunter_image);
        historyLayout = (GridView) findViewById(R.id.grid_hunter);
        mWinNameTv= (TextView) findViewById(R.id.winTV);
        ibVoice = (ImageButton) findViewById(R.id.ib_voice);
        ibVoice.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        SoundPlayUtils.init(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ib_voice:
                // isCancle true means the sound is muted. Muting cancels both timer and task and
                // drops them. Unmuting builds new ones in restartVoice, because a cancelled Timer
                // cannot be scheduled again.
                if (isCancle) {
                    restartVoice();
                    ibVoice.setImageResource(R.drawable.horn_enable);
                    isCancle = false;
                } else {
                    timer.cancel();
                    ibVoice.setImageResource(R.drawable.horn_disable);
                    task.cancel();
                    task = null;
                    timer = null;
                    isCancle = true;
                }
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Restores the sound loop with the same 400 ms delay and 200 ms period used at start.
     */
    private void restartVoice() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        timer.schedule(task, 400, 200);
    }

    boolean isCancle=false;
    Timer timer = new Timer();

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null while muted, which is why it is checked first. Cancelling it stops message
        // 1 from being posted after the screen is gone.
        if (timer != null)
            timer.cancel();
    }

    /**
     * position indexes mResponse's item list, so grid positions must match that list. A logged-in
     * user is checked with CheckIsblack first. If blocked, an alert says the profile cannot be
     * opened; otherwise OtherIndexActivity opens with the target's userId. Without login, a dialog
     * offers to go to LoginActivity or to dismiss.
     */
    private void gotoHome(final int position) {
        if (CommonUtils.isLogin()) {
            new CheckIsblack(this, mResponse.getItem().get(position).getUserId()).Check(new CheckIsblack.CheckResult() {
                @Override
                public void isBlack(boolean isblack) {
                    if (isblack) {
                        final MyAlertDialog dialog = new MyAlertDialog(HunterHistoryActivity.this);
                        dialog.setMessage("不可进入对方主页，对方已将你拉黑", 16, R.color.black, Gravity.CENTER);
                        dialog.setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        Intent intent = new Intent(HunterHistoryActivity.this, OtherIndexActivity.class);
                        intent.putExtra("userId", mResponse.getItem().get(position).getUserId());
                        startActivity(intent);
                    }
                }
            });
        } else if (!CommonUtils.isLogin()) {
            final MaterialDialog mMaterialDialog = new MaterialDialog(this);
            mMaterialDialog.setPositiveButton("登录/注册", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HunterHistoryActivity.this, LoginActivity.class);
                    startActivity(intent);
                    mMaterialDialog.dismiss();
                }
            }).setNegativeButton("再逛逛", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.setTitle("提示");
            mMaterialDialog.setMessage("要先注册或登录才能进行操作哦");
            mMaterialDialog.show();
        }
    }


    @Override
    public void OnClickListener(int type, int position) {
        switch (type) {
            case 0:
                gotoHome(position);
                break;
        }
    }
}
