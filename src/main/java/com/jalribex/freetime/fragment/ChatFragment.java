/*
 * Shows the RongIM conversation list inside this screen and sends taps on its views to the follow,
 * fans and contact screens. init wires the click listeners and registers with the EventBus,
 * onResume adds a ConversationListFragment the first time it runs, and onDestroy unregisters. Each
 * handled tap checks CommonUtils.isLogin and sends a logged-out user to LoginActivity instead. The
 * contact icon opens a full-screen popup, built once and reused, that leads to the contact list or
 * the discussion list, and a LogoutEvent disconnects RongIM.
 */
package com.jalribex.freetime.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ConversationListAdapterEx;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.events.DiscussModifyEvent;
import com.jalribex.freetime.events.LogoutEvent;
import com.jalribex.freetime.ui.ContactListActivity;
import com.jalribex.freetime.ui.FansActivity;
import com.jalribex.freetime.ui.FocusActivity;
import com.jalribex.freetime.ui.LoginActivity;
import com.jalribex.freetime.utils.CommonUtils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

/**
 * 消息列表界面
 */
public class ChatFragment extends AbsFragment implements OnClickListener {

    private ImageView ivMenu;
    private ConversationListFragment listFragment;
    /**
     * Built lazily by the first showPop call and reused after that.
     */
    private PopupWindow mCategoryWindow;


    @Override
    protected int getViewId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void init() {

        (findViewById(R.id.ll_focus)).setOnClickListener(this);
        (findViewById(R.id.ll_fans)).setOnClickListener(this);
        // Kept in a field because showPop anchors the popup to it.
        ivMenu = (ImageView) findViewById(R.id.iv_contact);
        ivMenu.setOnClickListener(this);

        // Paired with unregister in onDestroy; the onEventMainThread handlers below receive events
        // only between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check means the list fragment is created and added only once per fragment
        // instance, so later onResume calls don't add a second copy.
        if(listFragment == null){
            listFragment = new ConversationListFragment();
            listFragment.setAdapter(new ConversationListAdapterEx(RongContext.getInstance()));
            Uri uri = Uri.parse("rong://" +
                    getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "true")
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                    .build();
            listFragment.setUri(uri);
            // Uses the activity's fragment manager, so the list goes into the activity's
            // rong_content container; commit schedules the add rather than running it at once.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.rong_content, listFragment);
            transaction.commit();
        }
    }

    /**
     * A shared field reused by every branch of onClick; it holds the last Intent that was started.
     */
    private Intent intent;
    @Override
    public void onClick(View v) {
        // Each of the three handled views checks login first, so a logged-out user lands on
        // LoginActivity whichever one was tapped.
        switch (v.getId()){
            case R.id.iv_contact:
                if(CommonUtils.isLogin()){
                    showPop();
                }else {
                    intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_focus:
                if(CommonUtils.isLogin()){
                    intent = new Intent(getActivity(), FocusActivity.class);
                    // The focus screen gets type 2 plus the stored member id, while the fans
                    // screen below gets only the member id.
                    intent.putExtra("type",2);
                    intent.putExtra("userId",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                    startActivity(intent);
                }else {
                    intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_fans:
                if(CommonUtils.isLogin()){
                    intent = new Intent(getActivity(), FansActivity.class);
                    intent.putExtra("userId",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                    startActivity(intent);
                }else {
                    intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }
    TextView tvContract;
    TextView tvGroup;
    public void showPop() {
        // The first call inflates pop_chat_menu and wires its listeners; later calls reuse the
        // same window and views.
        if (mCategoryWindow == null) {
            View view = View.inflate(getContext(), R.layout.pop_chat_menu, null);

            // The window fills the screen, so tapping its root background is how the user closes
            // it without choosing an item.
            view.findViewById(R.id.root_menu).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                        mCategoryWindow.dismiss();
                }
            });

            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, so the popup is gone before the next screen or list opens.
                    mCategoryWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_contract:
                            Intent intent = new Intent(getActivity(),ContactListActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.tv_group:
                            // Opens RongIM's sub-conversation list for the DISCUSSION type.
                            RongIM.getInstance().startSubConversationList(getContext(), Conversation.ConversationType.DISCUSSION);
                            break;
                    }
                }
            };

            tvContract = (TextView) view.findViewById(R.id.tv_contract);
            tvContract.setOnClickListener(listener);
            tvGroup = (TextView) view.findViewById(R.id.tv_group);
            tvGroup.setOnClickListener(listener);

            // Full-screen and focusable (the last argument is true), so it takes touches and back
            // presses until it is dismissed; setOutsideTouchable lets a touch outside it close it.
            mCategoryWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
            mCategoryWindow.setOutsideTouchable(true);

        }
        // Keeps repeated taps from showing the window again while it is already open.
        if (!mCategoryWindow.isShowing()) {
            mCategoryWindow.showAsDropDown(ivMenu);
        }
    }

    //接收事件
    public void onEventMainThread(DiscussModifyEvent event) {

    }

    //退出登录后断开连接
    public void onEventMainThread(LogoutEvent event){
        // Reached only while the fragment is registered, between init and onDestroy.
        RongIM.getInstance().disconnect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in init; without it the bus would keep a reference to this
        // fragment and keep delivering events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
