/*
 * Drives the message tab of MainActivity against the stub backend and IM server. Two peers message
 * the logged-in user over UDP before the app starts, and the list then loads both chats from the
 * server. Next, a live message updates one row in place, and a long-press delete removes that
 * chat. The deletion is checked both in the server's store and in a reopened app. The test reads
 * the list the adapter shows through MessageListFragment.Companion.getMList.
 */
package com.jalribex.freetime.ui.im.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.MainActivity;
import com.jalribex.freetime.ui.im.ChatTestSupport;
import com.jalribex.freetime.ui.im.ChatTestSupport.Peer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import java.util.List;

import cn.jiguang.imui.response.ConversationBean;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    @Before
    public void setUp() {
        // Starts the IM server once per run; the peers need it to log in.
        ChatTestSupport.im();
    }

    @Test
    public void theListShowsChatsTakesNewMessagesLiveAndADeletedChatStaysGone() throws Exception {
        int me = ChatTestSupport.newUser("阿时");
        int friend = ChatTestSupport.newUser("小闲");
        int other = ChatTestSupport.newUser("路人");
        ChatTestSupport.logIn(me, "阿时");
        int withFriend = ChatTestSupport.chatOf(me, friend);
        int withOther = ChatTestSupport.chatOf(me, other);
        try (Peer f = new Peer(friend); Peer o = new Peer(other)) {
            f.sendMsg(me, withFriend, "早", 0);
            // The short pause keeps the two sends apart, so the other user's message is the later
            // one and its chat sorts first.
            Thread.sleep(20);
            o.sendMsg(me, withOther, "在吗", 0);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // tab_rb_3 switches MainActivity to the message tab, which creates the list.
            main.findViewById(R.id.tab_rb_3).performClick();
            ShadowLooper.idleMainLooper();
            RecyclerView list = main.findViewById(R.id.messageListView);
            // getMList returns the shared list object; it is kept and read after later updates.
            List<ConversationBean> shown = MessageListFragment.Companion.getMList();
            Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            assertEquals(other, shown.get(0).getChatUserInfoId());   // the latest message first
            assertEquals("在吗", shown.get(0).getMessageLogExp().getMsgDetail());
            // The friend's chat is second and counts one unread message.
            assertEquals(1, shown.get(1).getUnMsgNum());

            // Live: once the app is on the IM server, a new message of the friend updates its row.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            // A new message would reach the app live only once it is logged in to the IM server,
            // so the test waits for that.
            Backend.await(() -> ChatTestSupport.im().isOnline(String.valueOf(me)));
            f.sendMsg(me, withFriend, "吃了吗", 0);
            // The same bean is held; the wait below passes only if the app updates that row in
            // place.
            ConversationBean friendRow = shown.get(1);
            Backend.await(() -> friendRow.getUnMsgNum() == 2);
            assertEquals("吃了吗", friendRow.getMessageLogExp().getMsgDetail());

            // Long-press the friend's chat and delete it: gone from the list and from the server.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            // Without a measure and layout the RecyclerView binds no view holders, and the lookup
            // for position 1 would give null.
            list.layout(0, 0, 720, 1280);
            // Position 1 is the friend's chat, the one updated above.
            list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
            ChatTestSupport.confirmDialog();
            Backend.await(() -> list.getAdapter().getItemCount() == 1);
            // chat_lists keeps userId and chatId as integers, so they are compared with the ints
            // directly.
            assertNull(Backend.server().store.first("chat_lists",
                    r -> r.get("userId").equals(me) && r.get("chatId").equals(withFriend)));

            // A new MainActivity reloads the list from the server; only the other user's chat
            // comes back.
            MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
            reopened.findViewById(R.id.tab_rb_3).performClick();
            ShadowLooper.idleMainLooper();
            RecyclerView again = reopened.findViewById(R.id.messageListView);
            Backend.await(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 1);
            assertEquals(other, MessageListFragment.Companion.getMList().get(0).getChatUserInfoId());
        }
    }
}
