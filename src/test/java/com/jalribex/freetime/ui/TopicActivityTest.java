/*
 * Checks that the topic list shows only topics whose store status is 1, newest first, and that
 * tapping the first row opens DiscountDetailActivity for that topic. It logs a user in and adds a
 * topic still under review through the backend, counts approved topics straight from the store,
 * and waits for the list's rows minus its header views to equal that count.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.jalribex.freetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import testsupport.Backend;

/** The topics home: the banner and the approved topics, newest first; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    @Test
    public void listsTheApprovedTopicsAndOpensOne() throws Exception {
        Map<String, Object> user = FeedTestUsers.user();
        FeedTestUsers.logIn(user);
        // a topic still under review is not listed
        FeedTestUsers.act("found.do", "found_topic", "userId", FeedTestUsers.id(user), "title", "待审核", "content", "内容");
        // This count is taken before the screen opens; the list must then show exactly this many
        // rows once header views are left out.
        long approved = Backend.server().store.find("topics", r -> "1".equals(String.valueOf(r.get("status")))).size();

        TopicActivity screen = Robolectric.buildActivity(TopicActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_list);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == approved);
        // The first data row sits after the header views, so its position equals the header count.
        int first = list.getHeaderViewsCount();
        shadowOf(list).performItemClick(first);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiscountDetailActivity.class.getName(), detail.getComponent().getClassName());
        // newest first: the last approved topic of the store
        Map<String, Object> newest = null;
        // The store rows are read in the order the store returns them, and the last approved one
        // is taken as the newest, which must be the one shown first.
        for (Map<String, Object> t : Backend.server().store.rows("topics")) {
            if ("1".equals(String.valueOf(t.get("status")))) {
                newest = t;
            }
        }
        assertEquals(String.valueOf(newest.get("id")), detail.getStringExtra("topicID"));
        // At least two approved topics are needed for the newest-first check to tell one ordering
        // from another.
        assertTrue(approved >= 2);
    }
}
