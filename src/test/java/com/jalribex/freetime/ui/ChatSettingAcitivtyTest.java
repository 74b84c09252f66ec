/*
 * Tests the chat settings switch that hides my posts from the other user. Ticking it must show
 * "设置成功" and store a feed_blocks row of type 1 on the server. A second screen opened for the same
 * chat must then show the box ticked, read from the server, while the other switch stays off.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.widget.CheckBox;

import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.im.ChatTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The old (RongCloud-era) chat settings: the feed switches kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingAcitivtyTest {

    @Test
    public void hidingMyPostsFromTheOtherIsKeptAndShownAgain() {
        int me = ChatTestSupport.newUser("阿时");
        int other = ChatTestSupport.newUser("小闲");
        ChatTestSupport.logIn(me, "阿时");
        // The other user's id is passed as a String extra.
        Intent intent = new Intent().putExtra("mTargetId", String.valueOf(other)).putExtra("userName", "小闲");

        ChatSettingAcitivty settings = Robolectric.buildActivity(ChatSettingAcitivty.class, intent).setup().get();
        settings.findViewById(R.id.cb_check_mine).performClick();
        Backend.await(() -> "设置成功".equals(ChatTestSupport.lastToast()));
        // userId is compared as a String and type as the Integer 1, matching how the row is
        // stored.
        assertNotNull(Backend.server().store.first("feed_blocks", r -> r.get("userId").equals(String.valueOf(me))
                && r.get("toId").equals(String.valueOf(other)) && r.get("type").equals(1)));

        // A fresh screen shows the switch only from what the server returns, so the wait below
        // checks the stored value.
        ChatSettingAcitivty again = Robolectric.buildActivity(ChatSettingAcitivty.class, intent).setup().get();
        CheckBox mine = again.findViewById(R.id.cb_check_mine);
        Backend.await(mine::isChecked);
        // Only the "mine" switch was set, so the other one stays off.
        assertFalse(((CheckBox) again.findViewById(R.id.cb_check_his)).isChecked());
    }
}
