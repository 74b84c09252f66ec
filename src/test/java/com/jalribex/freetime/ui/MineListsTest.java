/*
 * Checks two lists in the mine section: the invite records and the blacklist. Each test creates
 * users in the backend and links them, either by an invitedBy field or by a blacklist row. It then
 * logs one user in, opens the screen and waits for the list adapter before reading the count and
 * the name each row shows.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import testsupport.Backend;

/** Invite records and the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    /**
     * Inflates the row at the given position through the adapter, with no recycled view, and reads
     * its tv_name text. Names are therefore checked as the list would render them.
     */
    private static String nameAt(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void listsTheUsersInvitedWithMyCode() {
        Map<String, Object> me = AccountFixture.newUser("secret1");
        Map<String, Object> first = AccountFixture.newUser("secret1");
        Map<String, Object> second = AccountFixture.newUser("secret1");
        // The invitation is recorded only by putting invitedBy on the two user maps; no invite
        // code is entered through the app.
        first.put("invitedBy", me.get("id"));
        second.put("invitedBy", me.get("id"));
        AccountFixture.logIn(me);

        InviteDetailActivity screen = Robolectric.buildActivity(InviteDetailActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The expected order is first, then second, which is the order in which the two users were
        // created.
        assertEquals(first.get("nickname"), nameAt(list, 0));
        assertEquals(second.get("nickname"), nameAt(list, 1));
    }

    @Test
    public void listsTheUsersIHaveBlacklisted() {
        Map<String, Object> me = AccountFixture.newUser("secret1");
        Map<String, Object> blocked = AccountFixture.newUser("secret1");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", me.get("id"));
        row.put("toId", blocked.get("id"));
        // A blacklist row holds the owner in userId and the blocked user in toId.
        Backend.server().store.insert("blacklist", row);
        AccountFixture.logIn(me);

        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(blocked.get("nickname"), nameAt(list, 0));
    }
}
