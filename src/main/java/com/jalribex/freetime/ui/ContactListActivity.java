/*
 * Builds its layout in code: a title bar inflated into a vertical LinearLayout, with a
 * RecyclerView filling the rest. onCreate starts getFriends. It fetches the member's friends (type
 * 2, act item_fans), then on the UI thread replaces users, shows their count in the title and
 * hands the list to the adapter. A tap reported with flag 1 opens a RongCloud private chat with
 * the tapped user's id and nickname, taken from the same users list.
 */
package com.jalribex.freetime.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.network.entity.UserEntity;
import com.fenmedex.network.request.user.GetFansRequest;
import com.fenmedex.network.response.user.GetFansResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.VisiterAdapter;
import com.jalribex.freetime.interfaces.AdapterItemViewClickListener;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;

import java.util.ArrayList;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Contacts of the old RongCloud chat tab: the member's friends (item_fans type 2); a tap opens the
 * RongCloud private chat with that friend.
 */
public class ContactListActivity extends Activity {

    /**
     * The adapter and the click listener share this list, so the adapter's positions index
     * straight into it.
     */
    private final ArrayList<UserEntity> users = new ArrayList<>();
    private VisiterAdapter adapter;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflating with root as parent attaches the title bar to root and returns root, so
        // tv_title is found inside it.
        title = (TextView) getLayoutInflater().inflate(R.layout.title_contact_list, root).findViewById(R.id.tv_title);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VisiterAdapter(this, users);
        adapter.setItemClickListener(new AdapterItemViewClickListener() {
            @Override
            public void OnClickListener(int flag, int position) {
                // Clicks reported with other flags are ignored.
                if (flag == 1) {
                    UserEntity user = users.get(position);
                    RongIM.getInstance().startConversation(ContactListActivity.this,
                            Conversation.ConversationType.PRIVATE, user.getUserId(), user.getNickname());
                }
            }
        });
        list.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take all the space below the title bar.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        getFriends();
    }

    /** 返回 in the title bar. */
    public void onBack(View v) {
        finish();
    }

    private void getFriends() {
        GetFansRequest request = new GetFansRequest(this);
        // The stored member id must be numeric, since it is parsed to an int here.
        request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        request.setType(2);
        request.setAct("item_fans");
        // One request with page 0 and a page size of 1000 fetches up to 1000 friends; no further
        // pages are requested.
        request.setPage(0);
        request.setPageSize(1000);
        RequestManager.builder().setResponse(GetFansResponse.class).setRequestListener(new RequestInterface<GetFansResponse>() {
            @Override
            public void onReceivedData(final GetFansResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null, failed or item-less response leaves the list and the title
                        // unchanged, without a message.
                        if (response != null && response.succeeded() && response.getItems() != null) {
                            users.clear();
                            users.addAll(response.getItems());
                            title.setText("联系人 (" + users.size() + ")");
                            // Hands the adapter the same list it already holds after the contents
                            // were replaced.
                            adapter.setData(users);
                        }
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ContactListActivity.this, "联系人加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).requestByGet(request);
    }
}
