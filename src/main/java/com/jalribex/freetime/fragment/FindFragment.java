package com.jalribex.freetime.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.network.request.user.GetH5Request;
import com.fenmedex.network.request.user.GetShowRequest;
import com.fenmedex.network.response.user.GetH5Response;
import com.fenmedex.network.response.user.GetShowResponse;
import com.fenmedex.network.response.user.H5Bean;
import com.fenmedex.network.response.user.UserShowModel;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.events.MainRefreshEvent;
import com.jalribex.freetime.events.NewFindEvent;
import com.jalribex.freetime.events.NewSingleWallMsgEvent;
import com.jalribex.freetime.events.NewTopicEvent;
import com.jalribex.freetime.events.ReplayTopicEvent;
import com.jalribex.freetime.ui.BuluogeActivity;
import com.jalribex.freetime.ui.LoginActivity;
import com.jalribex.freetime.ui.WebViewActivity;

import java.util.List;

/**
 * Find tab. Row visibility comes from two server calls, per-user show flags and H5 links, and an
 * unread-reply badge shows the block count.
 */
public class FindFragment extends Fragment implements View.OnClickListener {

    private View mView;
    RelativeLayout mAloneLayout;
    RelativeLayout mRecommendLayout;
    RelativeLayout mMakeTaskdLayout;
    private TextView tv_unread_b;

    private ImageView ivBlock;

    private Intent i;

    GetH5Response mResponse;
    GetShowResponse mShowResponse;

    /**
     * Show flags are applied here rather than in the network callback, so the view changes run on
     * this handler's looper thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mShowResponse != null) {
                List<UserShowModel> list = mShowResponse.getUserClass();
                for (UserShowModel userShowModel : list) {
                    // Type 10000 drives the alone row, 10001 the recommend row and 10002 the task
                    // row. Other types leave the views unchanged.
                    if (userShowModel.getType() == 10000) {
                        setViewVisibility(userShowModel, mAloneLayout);
                    } else if (userShowModel.getType() == 10001) {
                        setViewVisibility(userShowModel, mRecommendLayout);
                    } else if (userShowModel.getType() == 10002) {
                        setViewVisibility(userShowModel, mMakeTaskdLayout);
                    }
                }
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init reads views from mView, which onCreateView has already set.
        init();
    }

    protected void init() {
        mView.findViewById(R.id.ll_buluoge).setOnClickListener(this);
        mAloneLayout = (RelativeLayout) mView.findViewById(R.id.ll_alone);
        mAloneLayout.setOnClickListener(this);
        mRecommendLayout = (RelativeLayout) mView.findViewById(R.id.ll_recommend);
        mMakeTaskdLayout = (RelativeLayout) mView.findViewById(R.id.ll_makeTask);
        mMakeTaskdLayout.setOnClickListener(this);
        mRecommendLayout.setOnClickListener(this);
        tv_unread_b = (TextView) mView.findViewById(R.id.tv_unread_b);
        ivBlock = (ImageView) mView.findViewById(R.id.iv_block);
        getUserShowRequest();
    }


    private void getUserShowRequest() {
        GetShowRequest request = new GetShowRequest(getActivity());
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder().setResponse(GetShowResponse.class).setRequestListener(new RequestInterface<GetShowResponse>() {

            @Override
            public void onReceivedData(GetShowResponse response) {
                // A null or failed response keeps the previous mShowResponse and leaves the rows
                // as they are.
                if (response != null && response.succeeded()) {
                    mShowResponse = response;
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onErrorData(ErrorResponse response) {
            }
        }).requestByGet(request);
    }

    private void setViewVisibility(UserShowModel userShowModel, View layout) {
        // Only status 1 shows the row. Any other value sets it to GONE, so it takes no space.
        if (userShowModel.getStatus() == 1) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    int replay_num_b;
    int replay_num_t;
    int replay_num_w;

    @Override
    public void onResume() {
        super.onResume();
        // H5 links are fetched again on every resume, so the recommend and task rows follow the
        // latest server data.
        getUrls();
        // The badge is updated only while logged in; otherwise the views keep their previous
        // state.
        if (CommonUtils.isLogin()) {
            replay_num_b = CommonUtils.getIntFromSP("replay_num_b");
            replay_num_t = CommonUtils.getIntFromSP("replay_num_t");
            replay_num_w = CommonUtils.getIntFromSP("replay_num_w");
            // With a positive count the badge shows the number and the saved portrait is loaded if
            // present. Zero or less hides both.
            if (replay_num_b > 0) {
                String portraitB = CommonUtils.getStringFromSP(SharedPreferenceConstant.PORTRAIT_BLOCK);
                if (!TextUtils.isEmpty(portraitB)) {
                    Glide.with(this).load(portraitB).into(ivBlock);
                } else {
                    ivBlock.setVisibility(View.GONE);
                }
                tv_unread_b.setText("" + replay_num_b);
                tv_unread_b.setVisibility(View.VISIBLE);
            } else {
                tv_unread_b.setVisibility(View.GONE);
                ivBlock.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not applied from a
        // container.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find, null);
        return mView;
    }

    /**
     * Re-reads show flags so rows appear or disappear without rebuilding the view.
     */
    public void onEventMainThread(MainRefreshEvent event) {
        getUserShowRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_alone:
                if (CommonUtils.isLogin()) {
                    // Opening the single wall resets its stored unread counter to zero.
                    CommonUtils.putInt2SP("replay_num_w", 0);
                    i = new Intent(getActivity(), WebViewActivity.class);
                    // The URL is looked up by name in the last response stored by getUrls.
                    i.putExtra("url", getH5("单身墙").getH5());
                    i.putExtra("hideTitle", true);
                    startActivity(i);
                } else {
                    i = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.ll_buluoge:
                if (CommonUtils.isLogin()) {
                    i = new Intent(getActivity(), BuluogeActivity.class);
                    i.putExtra("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                    i.putExtra("type", 1);
                } else {
                    i = new Intent(getActivity(), LoginActivity.class);
                }
                // Either the target screen or the login screen was chosen above, so one
                // startActivity covers both.
                startActivity(i);
                break;
            case R.id.ll_makeTask:
                if (CommonUtils.isLogin()) {

                    i = new Intent(getActivity(), WebViewActivity.class);
                    i.putExtra("url", getH5("做任务").getH5());
                    i.putExtra("hideTitle", true);
                    startActivity(i);
                } else {
                    i = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i);
                }
                break;

            case R.id.ll_recommend:
                // Opens the link in whatever app handles ACTION_VIEW, with no login check.
                gotoLocalWebview(getH5("推荐应用").getH5());
                break;
            default:
                break;
        }
    }

    private void gotoLocalWebview(String url) {
        Uri uri = Uri.parse(url);//指定网址
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);//指定Action
        startActivity(intent);
    }

    private H5Bean getH5(String data) {
        // Returns the first item whose name matches exactly, or null when none does.
        for (H5Bean response : mResponse.getItems()) {
            if (response.getName().equals(data)) {
                return response;
            }
        }
        return null;
    }

    public void onEventMainThread(NewFindEvent e) {
        // A reply event only updates the count, and any other event only updates the portrait
        // image.
        if (e.isReply()) {
            int replayNumB = CommonUtils.getIntFromSP("replay_num_b");
            if (replayNumB > 0) {
                tv_unread_b.setText(String.valueOf(replayNumB));
                tv_unread_b.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the badge's space in the layout, unlike the GONE used in
                // onResume.
                tv_unread_b.setVisibility(View.INVISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(e.getPortrait())) {
                ivBlock.setVisibility(View.VISIBLE);
                Glide.with(this).load(e.getPortrait()).into(ivBlock);
            } else {
                ivBlock.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(ReplayTopicEvent e) {
        CommonUtils.getIntFromSP("replay_num_t");
    }

    public void onEventMainThread(NewTopicEvent event) {
    }

    public void onEventMainThread(NewSingleWallMsgEvent event) {
        // Each new single-wall message adds one to the stored counter. Opening the alone row
        // resets it.
        CommonUtils.putInt2SP("replay_num_w", CommonUtils.getIntFromSP("replay_num_w") + 1);
    }

    private void getUrls() {
        GetH5Request request = new GetH5Request(getActivity());
        String memberId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
        request.setVersion("V2");
        // The user id is sent only when a member id is stored, and parseInt requires that id to be
        // numeric.
        if (!TextUtils.isEmpty(memberId)) {
            request.setUserId(Integer.parseInt(memberId));
        }
        RequestManager.builder().setResponse(GetH5Response.class).setRequestListener(new RequestInterface<GetH5Response>() {

            @Override
            public void onReceivedData(GetH5Response response) {
                if (response != null && response.succeeded()) {
                    // Stored before handlerView runs, so getH5 sees the new items.
                    mResponse = response;
                    handlerView();
                }
            }

            @Override
            public void onErrorData(ErrorResponse response) {
            }
        }).requestByGet(request);

    }


    private void handlerView() {
        // The callback thread is not relied on; view changes are posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                H5Bean bean = getH5("推荐应用");
                // A row is hidden when no item has its name or the item's link is empty. The show
                // handler sets these same rows, so whichever response is applied last decides.
                if (null == bean || TextUtils.isEmpty(bean.getH5())) {
                    mRecommendLayout.setVisibility(View.GONE);
                } else {
                    mRecommendLayout.setVisibility(View.VISIBLE);
                }

                H5Bean bean1 = getH5("做任务");
                if (null == bean1 || TextUtils.isEmpty(bean1.getH5())) {
                    mMakeTaskdLayout.setVisibility(View.GONE);
                } else {
                    mMakeTaskdLayout.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
