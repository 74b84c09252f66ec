/*
 * Tests the chat settings screen against the stub backend and IM server. Set-up starts the IM
 * server, creates two users, logs in as the first and gets or creates their chat. Each test opens
 * the screen with a ConversationBean holding that chat id and the friend's id, taps a control,
 * waits for the success toast and then checks the row the server kept. find walks a dialog's view
 * tree by type and text.
 */
package com.jalribex.freetime.ui.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.im.ChatTestSupport.Peer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import cn.jiguang.imui.response.ConversationBean;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingAcitivtyTest {
    /**
     * Store ids from ChatTestSupport; the server stores some of them as strings, so the queries
     * below convert with String.valueOf.
     */
    private int me;
    private int friend;
    private int chatId;

    @Before
    public void setUp() {
        // Must run before the peers and users: it starts the IM server once and routes its
        // messages into the backend's history.
        ChatTestSupport.im();
        me = ChatTestSupport.newUser("阿时");
        friend = ChatTestSupport.newUser("小闲");
        ChatTestSupport.logIn(me, "阿时");
        // chatOf reuses a chat of the pair in either order, or inserts one.
        chatId = ChatTestSupport.chatOf(me, friend);
    }

    @Test
    public void clearingEmptiesMyHistoryOnlyAndTellsTheChat() throws Exception {
        // The peer returns from sendMsg only after the server's ack, so the message is in history
        // before the screen opens; closing logs the peer out.
        try (Peer peer = new Peer(friend)) {
            peer.sendMsg(me, chatId, "你好", 0);
        }
        ChatSettingAcitivty settings = open();
        settings.findViewById(R.id.clearMsgLayout).performClick();
        ChatTestSupport.confirmDialog();
        Backend.await(() -> "清空聊天记录成功".equals(ChatTestSupport.lastToast()));
        @SuppressWarnings("unchecked")
        List<Object> clearedBy = (List<Object>) Backend.server().store.first("chat_messages",
                r -> r.get("chatId").equals(chatId)).get("clearedBy");
        assertEquals(List.of(me), clearedBy);   // the friend keeps the message

        // Back finishes with RESULT_OK and isClear=true for the screen that opened settings.
        settings.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("isClear", false));
    }

    @Test
    public void aReportNeedsTextAndIsKept() {
        ChatSettingAcitivty settings = open();
        settings.findViewById(R.id.reportBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // With the text empty, submit only shows a toast; no report is stored for it.
        find(root, TextView.class, "提交").performClick();
        assertEquals("请输入举报内容", ChatTestSupport.lastToast());

        // A null text makes find return the first EditText in the dialog.
        find(root, EditText.class, null).setText("骚扰信息");
        find(root, TextView.class, "提交").performClick();
        Backend.await(() -> "举报成功".equals(ChatTestSupport.lastToast()));
        // The report is found by the reporter's id as a string; the reported friend is stored as
        // sourceId.
        Map<String, Object> report = Backend.server().store.first("reports",
                r -> r.get("userId").equals(String.valueOf(me)));
        assertEquals(String.valueOf(friend), report.get("sourceId"));
        assertEquals("骚扰信息", report.get("content"));
    }

    @Test
    public void hidingMyPostsFromTheFriendIsKeptAndShownAgain() {
        open().findViewById(R.id.cb_check_mine).performClick();
        Backend.await(() -> "设置成功".equals(ChatTestSupport.lastToast()));
        // In feed_blocks the ids are strings but type is the integer 1 for "hide my posts from
        // them".
        assertNotNull(Backend.server().store.first("feed_blocks", r -> r.get("userId").equals(String.valueOf(me))
                && r.get("toId").equals(String.valueOf(friend)) && r.get("type").equals(1)));

        // A fresh screen reads the setting back from the server, so the checkbox state proves it
        // was kept.
        ChatSettingAcitivty again = open();
        CheckBox mine = again.findViewById(R.id.cb_check_mine);
        // The box is checked only after the fetch returns, hence the wait.
        Backend.await(mine::isChecked);
        assertFalse(((CheckBox) again.findViewById(R.id.cb_check_his)).isChecked());
    }

    private ChatSettingAcitivty open() {
        ConversationBean bean = new ConversationBean();
        bean.setChatId(chatId);
        bean.setChatUserInfoId(friend);
        return Robolectric.buildActivity(ChatSettingAcitivty.class, new Intent().putExtra("chatBean", bean)).setup().get();
    }

    /**
     * Depth-first, pre-order search returning the first match; a non-null text also requires the
     * type to be a TextView kind, since the view is cast for its text.
     */
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // No view in this subtree matched.
        return null;
    }
}
