package com.jalribex.freetime.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.im.ChatTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {
    private int me;
    private int fanA;
    private int fanB;

    @Before
    public void setUp() {
        me = ChatTestSupport.newUser("阿时");
        fanA = ChatTestSupport.newUser("粉丝甲");
        fanB = ChatTestSupport.newUser("粉丝乙");
        ChatTestSupport.logIn(me, "阿时");
        ChatTestSupport.follow(fanA, me);
        ChatTestSupport.follow(fanB, me);
    }

    @Test
    public void aRemovedFanNoLongerFollows() {
        FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                new Intent().putExtra("userId", String.valueOf(me))).setup().get();
        RecyclerView rows = rows(fans);
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals("粉丝 (2)", fans.getTitle().toString());
        VisiterActivityTest.layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ChatTestSupport.tapInDialog("删除");
        Backend.await(() -> rows.getAdapter().getItemCount() == 1);
        assertNull(Backend.server().store.first("follows",
                r -> r.get("userId").equals(String.valueOf(fanA)) && r.get("toId").equals(String.valueOf(me))));
    }

    @Test
    public void theFansPickedForHiddenPostsAreKept() {
        FansActivity fans = Robolectric.buildActivity(FansActivity.class, new Intent()
                .putExtra("userId", String.valueOf(me)).putExtra("flag", true).putExtra("isHideBuLuoGe", true))
                .setup().get();
        RecyclerView rows = rows(fans);
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        VisiterActivityTest.layout(rows);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        fans.findViewById(R.id.btn_right_tv).performClick();
        Backend.await(fans::isFinishing);
        assertEquals(String.valueOf(fanB), Backend.server().store.by("users", "id", me).get("fansBalckUsers"));
        assertEquals(2, PublishDongTaiActivity.isBalck);
    }

    private static RecyclerView rows(FansActivity fans) {
        return ((FenmedexRecyclerView) fans.findViewById(R.id.lv_skill_list)).getRecyclerView();
    }
}
