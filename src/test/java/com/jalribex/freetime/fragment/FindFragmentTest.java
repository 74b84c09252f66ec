/*
 * Hosts the Find fragment in a bare FragmentActivity against the backend server. It checks which
 * rows show, the unread counter, and the activity or intent each row click starts. One test logs
 * in a new account and seeds two unread counters in shared preferences; the other stays logged
 * out. @Before only calls Backend.server(), so the server is up before either test runs.
 */
package com.jalribex.freetime.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.AccountFixture;
import com.jalribex.freetime.ui.BuluogeActivity;
import com.jalribex.freetime.ui.LoginActivity;
import com.jalribex.freetime.ui.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** The old Find tab, its rows from the server's H5 links and show flags, and where each row leads. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Before
    public void server() {
        Backend.server();
    }

    @Test
    public void theRowsOpenTheSingleWallTheirBlogAndTheRecommendedApps() {
        Object id = AccountFixture.newUser("123456").get("id");
        AccountFixture.logIn(Backend.server().store.by("users", "id", id));
        // Two separate counters: tv_unread_b shows replay_num_b, and replay_num_w is reset when
        // the wall opens.
        CommonUtils.putInt2SP("replay_num_b", 3);
        CommonUtils.putInt2SP("replay_num_w", 2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment find = new FindFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        View view = find.getView();
        // Both replies must be in before the row visibility is checked.
        Backend.await(() -> find.mResponse != null && find.mShowResponse != null);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_makeTask).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_recommend).getVisibility());
        assertEquals("3", ((TextView) view.findViewById(R.id.tv_unread_b)).getText().toString());

        view.findViewById(R.id.ll_alone).performClick();
        Intent wall = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), wall.getComponent().getClassName());
        // The wall URL carries the logged-in user's id as its userId parameter.
        assertEquals("http://api.app.example:8080/xianshi/h5/single-wall.html?userId=" + id, wall.getStringExtra("url"));
        // Opening the wall clears its counter from 2 to 0.
        assertEquals(0, CommonUtils.getIntFromSP("replay_num_w"));

        view.findViewById(R.id.ll_buluoge).performClick();
        Intent blog = shadowOf(host).getNextStartedActivity();
        assertEquals(BuluogeActivity.class.getName(), blog.getComponent().getClassName());
        // The blog screen receives the id as a string extra.
        assertEquals(String.valueOf(id), blog.getStringExtra("userId"));

        view.findViewById(R.id.ll_recommend).performClick();
        Intent apps = shadowOf(host).getNextStartedActivity();
        // Recommended apps open as an ACTION_VIEW intent on the apps page URL rather than as an
        // in-app screen.
        assertEquals(Intent.ACTION_VIEW, apps.getAction());
        assertTrue(apps.getDataString().startsWith("http://api.app.example:8080/xianshi/h5/apps.html"));
    }

    @Test
    public void aLoggedOutUserIsSentToLogInFromTheWall() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment find = new FindFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        // With no login, the wall row goes straight to login.
        find.getView().findViewById(R.id.ll_alone).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
