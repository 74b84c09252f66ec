/*
 * Opens the chat fragment for a logged-in user who follows one friend. It checks the embedded
 * conversation list, the fans row, and the contacts entry of the popup menu, through to the
 * contact list screen. Users, the login and the follow come from ChatTestSupport. Navigation is
 * checked through Robolectric's record of started activities and its latest popup window.
 */
package com.jalribex.freetime.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.ContactListActivity;
import com.jalribex.freetime.ui.FansActivity;
import com.jalribex.freetime.ui.im.ChatTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    @Test
    public void theOldChatTabShowsTheKitListAndItsMenuOpensTheContacts() {
        int me = ChatTestSupport.newUser("阿时");
        int friend = ChatTestSupport.newUser("好友甲");
        ChatTestSupport.logIn(me, "阿时");
        // This follow is what later puts the single row in the contact list.
        ChatTestSupport.follow(me, friend);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatFragment chat = new ChatFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        // Runs posted main-thread work, so the conversation list is inside rong_content before it
        // is inspected.
        ShadowLooper.idleMainLooper();
        ViewGroup content = chat.getView().findViewById(R.id.rong_content);
        assertTrue(content.getChildAt(0) instanceof ListView);   // the kit's conversation list, empty here
        assertEquals(0, ((ListView) content.getChildAt(0)).getCount());

        chat.getView().findViewById(R.id.ll_fans).performClick();
        Intent fans = shadowOf(host).getNextStartedActivity();
        assertEquals(FansActivity.class.getName(), fans.getComponent().getClassName());
        // The fans screen receives the logged-in user's id as a string extra.
        assertEquals(String.valueOf(me), fans.getStringExtra("userId"));

        chat.getView().findViewById(R.id.iv_contact).performClick();
        // The menu is read from the application shadow's latest popup, because it lives in its own
        // window rather than in the fragment's views.
        PopupWindow menu = shadowOf(host.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_contract).performClick();
        Intent contacts = shadowOf(host).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), contacts.getComponent().getClassName());

        // Builds the contact list from the very intent the menu started.
        ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class, contacts).setup().get();
        RecyclerView rows = ChatTestSupport.firstOf(list.getWindow().getDecorView(), RecyclerView.class);
        // One row: the single followed friend.
        Backend.await(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(com.jalribex.freetime.ui.FeedTestUsers.withText(list.getWindow().getDecorView(), "联系人 (1)") != null);
    }
}
