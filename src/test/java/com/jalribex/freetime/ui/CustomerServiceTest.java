/*
 * Checks that the feedback entry on the settings screen opens the chat screen for the conversation
 * the server holds between the new user and 10003. The test logs a fresh user in and builds the
 * settings screen. It then polls the backend store for that chat row. It clicks the entry until an
 * activity start is recorded, and compares the started intent's conversation bean with the stored
 * row.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;

import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.im.ChatTestSupport;
import com.jalribex.freetime.ui.im.messages.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cn.jiguang.imui.response.ConversationBean;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;

/** Settings' feedback entry opens the chat with customer service (user 10003). */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void feedbackOpensTheChatWithCustomerService() {
        int me = ChatTestSupport.newUser("阿时");
        ChatTestSupport.logIn(me, "阿时");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The poll matches a row whose users list prints as exactly "[me, 10003]", so both ids
        // must be present and in that order.
        Backend.await(() -> Backend.server().store.first("chats", r -> r.get("users").toString().equals("[" + me + ", 10003]")) != null);
        Map<String, Object> chat = Backend.server().store.first("chats", r -> r.get("users").toString().equals("[" + me + ", 10003]"));
        Backend.await(() -> {
            settings.findViewById(R.id.tv_feedback).performClick();
            return org.robolectric.Shadows.shadowOf(settings).peekNextStartedActivity() != null;
        });
        Intent chatIntent = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chatIntent.getComponent().getClassName());
        ConversationBean bean = (ConversationBean) chatIntent.getSerializableExtra("chatBean");
        // The stored id is read through Number because the store may hold it as an Integer or a
        // Long.
        assertEquals(((Number) chat.get("id")).intValue(), bean.getChatId());
        assertEquals(10003, bean.getChatUserInfoId());
    }
}
