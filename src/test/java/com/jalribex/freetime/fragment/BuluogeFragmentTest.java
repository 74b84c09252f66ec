/*
 * Exercises the tribe feed fragment end to end against the backend server, hosting it in a bare
 * FragmentActivity through show(). Users, posts, follows and blocks are created with FeedTestUsers
 * server calls before the screen opens. Assertions read either the fragment's expandable list
 * adapter or rows in the backend store. show() keeps the controller and host in fields, so tests
 * can read the activities started from the last screen shown, or destroy it.
 */
package com.jalribex.freetime.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenmedex.network.entity.BlockEntity;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.BlockExpandableAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.ui.FeedTestUsers;
import com.jalribex.freetime.ui.LoginActivity;
import com.jalribex.freetime.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import testsupport.Backend;

/** The tribe feed tab, the followed users' posts and the city's, with comments and praises. */
@RunWith(RobolectricTestRunner.class)
public class BuluogeFragmentTest {

    /**
     * Host from the latest show(); shadowOf(host) reads the activities it started.
     */
    private FragmentActivity host;
    private ActivityController<FragmentActivity> hostController;

    private BuluogeFragment show() {
        hostController = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = hostController.get();
        // Each show() puts a fresh RadioGroup tied to the new host into the static
        // MainActivity.mTabRg before the fragment is added.
        MainActivity.mTabRg = new RadioGroup(host);
        BuluogeFragment fragment = new BuluogeFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null when show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static BlockExpandableAdapter adapter(BuluogeFragment f) {
        return (BlockExpandableAdapter) ((ExpandableListView) f.getView().findViewById(R.id.lv_list)).getExpandableListAdapter();
    }

    /**
     * Linear search by foundId. It returns -1 while the post is not in the list, which the await
     * conditions poll on.
     */
    private static int indexOf(BlockExpandableAdapter adapter, String foundId) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (foundId.equals(((BlockEntity) adapter.getGroup(i)).getFoundId())) {
                return i;
            }
        }
        return -1;
    }

    private static View groupView(BuluogeFragment f, int group) {
        ExpandableListView list = f.getView().findViewById(R.id.lv_list);
        // Builds a new row view through the adapter, with no convertView, so its click handlers
        // work without the list having drawn the row.
        return adapter(f).getGroupView(group, true, null, list);
    }

    @Test
    public void aFollowerCommentsAndPraisesAndTheAuthorSeesBoth() throws Exception {
        Map<String, Object> author = FeedTestUsers.user();
        Map<String, Object> fan = FeedTestUsers.user();
        String post = FeedTestUsers.post(author, "新开的咖啡馆");
        // The fan follows the author, so the author's post appears in the fan's feed.
        FeedTestUsers.act("user.do", "item_make", "userId", FeedTestUsers.id(fan), "toId", FeedTestUsers.id(author));

        FeedTestUsers.logIn(fan);
        BuluogeFragment feed = show();
        Backend.await(() -> adapter(feed).getGroupCount() == 1);
        // Opens the reply box for post 0 before the text is typed and sent.
        groupView(feed, 0).findViewById(R.id.tv_huifu).performClick();
        ((EditText) feed.getView().findViewById(R.id.et_replay)).setText("周末去试试");
        feed.getView().findViewById(R.id.btn_send).performClick();
        // One child row means the comment is now listed under the post.
        Backend.await(() -> adapter(feed).getChildrenCount(0) == 1);
        groupView(feed, 0).findViewById(R.id.ll_support).performClick();
        Backend.await(() -> "1".equals(((BlockEntity) adapter(feed).getGroup(0)).getPraisenum()));
        // On the backend side, exactly one praise row and the comment text are stored for this
        // post.
        assertEquals(1, Backend.server().store.find("found_praises", r -> post.equals(r.get("foundId"))).size());
        assertEquals("周末去试试", Backend.server().store.first("found_comments", r -> post.equals(r.get("foundId"))).get("content"));

        // the author, on the city feed, sees the comment, the praise and the new-message banner
        FeedTestUsers.logIn(author);
        // Sets the topic city and flags it as changed before the author's screen opens.
        CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE_TOPIC, "110105");
        CommonUtils.putBoolean2SP("topic_area_changed", true);
        BuluogeFragment mine = show();
        Backend.await(() -> indexOf(adapter(mine), post) >= 0);
        BlockEntity block = (BlockEntity) adapter(mine).getGroup(indexOf(adapter(mine), post));
        assertEquals("1", block.getCommentnum());
        assertEquals("周末去试试", block.getComment_list().get(0).getContent());
        assertEquals(fan.get("nickname"), block.getPraise_list().get(0).getNickname());
        assertEquals("1条新消息", ((TextView) mine.getView().findViewById(R.id.tv_unread)).getText().toString());

        // closing the screen that holds the feed; its profile replies still on their way are dropped first, so
        // that none reaches a later test's screen
        MyApplication.getmQueue().cancelAll(request -> true);
        hostController.destroy();
        // Confirms the destroy went through before the next test runs.
        assertTrue(host.isDestroyed());
    }

    @Test
    public void theChatSettingsSwitchesLeaveTheirPostsOut() throws Exception {
        Map<String, Object> fan = FeedTestUsers.user();
        for (int type = 0; type <= 2; type++) {   // type 1: the author hides from the fan; 2: the fan hides the author
            Map<String, Object> author = FeedTestUsers.user();
            // Each pass makes a new author with a post numbered by type, and the fan follows every
            // author.
            FeedTestUsers.post(author, "帖子" + type);
            FeedTestUsers.act("user.do", "item_make", "userId", FeedTestUsers.id(fan), "toId", FeedTestUsers.id(author));
            if (type > 0) {
                // Type 1 is filed by the author against the fan, and type 2 by the fan against the
                // author; type 0 files nothing.
                FeedTestUsers.act("found.do", "found_black", "userId", FeedTestUsers.id(type == 1 ? author : fan),
                        "toId", FeedTestUsers.id(type == 1 ? fan : author), "type", String.valueOf(type));
            }
        }
        FeedTestUsers.logIn(fan);
        BuluogeFragment feed = show();
        Backend.await(() -> adapter(feed).getGroupCount() > 0);
        // Only the unblocked author's post, numbered 0, remains, and it is the sole group.
        assertEquals("帖子0", ((BlockEntity) adapter(feed).getGroup(0)).getContent());
        assertEquals(1, adapter(feed).getGroupCount());
    }

    @Test
    public void praisingLoggedOutAsksToLogIn() throws Exception {
        Map<String, Object> author = FeedTestUsers.user();
        String post = FeedTestUsers.post(author, "日落");
        // No one is logged in; the city is set so the post shows without a follow.
        CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE_TOPIC, "110105");
        CommonUtils.putBoolean2SP("topic_area_changed", true);
        BuluogeFragment feed = show();
        Backend.await(() -> indexOf(adapter(feed), post) >= 0);
        groupView(feed, indexOf(adapter(feed), post)).findViewById(R.id.ll_support).performClick();
        // The praise click starts login instead of sending a praise, and no praise row is written.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Backend.server().store.find("found_praises", r -> post.equals(r.get("foundId"))).isEmpty());
    }

    @Test
    public void repliesThatArriveAfterTheScreenClosedAreDropped() throws Exception {
        FeedTestUsers.logIn(FeedTestUsers.user());
        show();
        // A concurrent set, since the finish callbacks and the await loop may run on different
        // threads.
        Set<String> finished = ConcurrentHashMap.newKeySet();
        // Records each finished request's act query parameter; a URL with act=user_found adds
        // user_found.
        MyApplication.getmQueue().addRequestFinishedListener(request -> finished.add(Uri.parse(request.getUrl()).getQueryParameter("act")));
        // the profile and the followed feed are still on their way when the screen closes; they are delivered
        // to the main looper all the same, and dropped there
        hostController.destroy();
        // Passes once both requests started by show() have finished after the screen was
        // destroyed.
        Backend.await(() -> finished.containsAll(Arrays.asList("item_detail", "user_found")));
    }
}
