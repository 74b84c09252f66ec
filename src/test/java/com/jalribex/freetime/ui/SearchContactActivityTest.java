/*
 * Tests for SearchContactActivity. setUp creates two users, takes the second user's "username"
 * column as the phone number to search for, and logs in as the first. Each test types into
 * et_query, taps ib_search and waits for the result views tv_phone, tv_name and tv_state to
 * change. An invite is checked both on screen and in the server store's "follows" and "invites"
 * tables. An Intent extra "SearchType" of 1 switches the screen to searching by user id.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.im.ChatTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SearchContactActivityTest {
    /**
     * Set fresh in setUp for every test: me is the logged-in user, other is the one searched for,
     * and otherPhone is other's username, used as the phone number.
     */
    private int me;
    private int other;
    private String otherPhone;

    @Before
    public void setUp() {
        me = ChatTestSupport.newUser("阿时");
        other = ChatTestSupport.newUser("陌生人");
        // The users table keeps the phone in its username column, which is why a phone search can
        // find this user.
        otherPhone = (String) Backend.server().store.by("users", "id", other).get("username");
        ChatTestSupport.logIn(me, "阿时");
    }

    @Test
    public void aUserFoundByPhoneIsInvitedOnceAndBecomesAFriend() {
        SearchContactActivity search = Robolectric.buildActivity(SearchContactActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_query)).setText(otherPhone);
        search.findViewById(R.id.ib_search).performClick();
        View invite = search.findViewById(R.id.btn_invite);
        TextView phone = search.findViewById(R.id.tv_phone);
        // tv_phone is filled once the server answers. The invite button is visible because the two
        // users are not yet linked.
        Backend.await(() -> otherPhone.equals(phone.getText().toString()));
        assertEquals(View.VISIBLE, invite.getVisibility());

        invite.performClick();
        TextView state = search.findViewById(R.id.tv_state);
        // After the invite, the state reads "已发出" and the button is hidden, so the same result
        // cannot be invited twice.
        Backend.await(() -> "已发出".contentEquals(state.getText()));
        assertEquals(View.GONE, invite.getVisibility());
        // The follows row stores both ids as strings, so they are compared through String.valueOf.
        // A boxed int would never equal the stored value.
        assertNotNull(Backend.server().store.first("follows",
                r -> r.get("userId").equals(String.valueOf(me)) && r.get("toId").equals(String.valueOf(other))));

        // Searching again: now a friend, shown by name.
        search.findViewById(R.id.ib_search).performClick();
        TextView name = search.findViewById(R.id.tv_name);
        // The test waits for both the text and the visibility, because a friend found by phone
        // switches the result to the name row, which must really be shown.
        Backend.await(() -> "陌生人".contentEquals(name.getText()) && name.getVisibility() == View.VISIBLE);
        assertEquals("查看", state.getText().toString());
    }

    @Test
    public void theInviteGoesToTheNumberShownEvenAfterTheFieldIsEdited() {
        SearchContactActivity search = Robolectric.buildActivity(SearchContactActivity.class).setup().get();
        EditText query = search.findViewById(R.id.et_query);
        query.setText(otherPhone);
        search.findViewById(R.id.ib_search).performClick();
        TextView phone = search.findViewById(R.id.tv_phone);
        Backend.await(() -> otherPhone.equals(phone.getText().toString()));

        // The field is changed to another valid 11-digit number after the search. The invite must
        // still use the number in the shown result, not the current text of the field.
        query.setText("13800000000");
        search.findViewById(R.id.btn_invite).performClick();
        TextView state = search.findViewById(R.id.tv_state);
        Backend.await(() -> "已发出".contentEquals(state.getText()));
        // The invites row for me must carry the original phone, which proves the edited field was
        // ignored.
        assertEquals(otherPhone, Backend.server().store.first("invites",
                r -> r.get("userId").equals(String.valueOf(me))).get("phone"));
    }

    @Test
    public void aPhoneMustHaveElevenDigitsAndAnIdSearchShowsTheUser() {
        SearchContactActivity byPhone = Robolectric.buildActivity(SearchContactActivity.class).setup().get();
        ((EditText) byPhone.findViewById(R.id.et_query)).setText("1380000");
        byPhone.findViewById(R.id.ib_search).performClick();
        // "1380000" has only seven digits, so the screen refuses it with a toast before any
        // request. No wait is needed.
        assertEquals("请输入手机号", ChatTestSupport.lastToast());

        // SearchType 1 makes et_query an id search, so the user's id is typed instead of a phone
        // number.
        SearchContactActivity byId = Robolectric.buildActivity(SearchContactActivity.class,
                new Intent().putExtra("SearchType", 1)).setup().get();
        ((EditText) byId.findViewById(R.id.et_query)).setText(String.valueOf(other));
        byId.findViewById(R.id.ib_search).performClick();
        TextView name = byId.findViewById(R.id.tv_name);
        Backend.await(() -> "陌生人".contentEquals(name.getText()));
        // A result found by id leaves btn_invite hidden.
        assertEquals(View.GONE, byId.findViewById(R.id.btn_invite).getVisibility());
    }
}
