/*
 * Tests the fans list of the logged-in user. Two other users follow that user before each test.
 * One test removes a fan through a long-click dialog and checks that the follow row is gone. One
 * picks a fan in the mode for hidden posts and checks what is saved. One swaps the screen's users
 * list by reflection to record any addAll call made off the main looper.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.fenmedex.network.entity.UserEntity;
import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.im.ChatTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {
    /**
     * User ids from ChatTestSupport; the store keeps follow ids as strings, so they are compared
     * through String.valueOf.
     */
    private int me;
    private int fanA;
    private int fanB;

    @Before
    public void setUp() {
        me = ChatTestSupport.newUser("阿时");
        fanA = ChatTestSupport.newUser("粉丝甲");
        fanB = ChatTestSupport.newUser("粉丝乙");
        ChatTestSupport.logIn(me, "阿时");
        // follow(a, b) makes a follow b, so both fans follow me.
        ChatTestSupport.follow(fanA, me);
        ChatTestSupport.follow(fanB, me);
    }

    @Test
    public void aRemovedFanNoLongerFollows() {
        FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                new Intent().putExtra("userId", String.valueOf(me))).setup().get();
        RecyclerView rows = rows(fans);
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The title counts the two loaded fans.
        assertEquals("粉丝 (2)", fans.getTitle().toString());
        // Lays out the rows so view holders exist for findViewHolderForAdapterPosition.
        VisiterActivityTest.layout(rows);
        // Row 0 is fanA, whose follow row the assertion below expects gone.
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
        // Picking row 1 stores fanB's id as the user's fansBalckUsers string.
        assertEquals(String.valueOf(fanB), Backend.server().store.by("users", "id", me).get("fansBalckUsers"));
        // isBalck is static state on PublishDongTaiActivity, set to 2 by confirming the pick.
        assertEquals(2, PublishDongTaiActivity.isBalck);
    }

    @Test
    public void theRowsChangeOnTheMainThreadOnly() throws Exception {
        ActivityController<FansActivity> screen = Robolectric.buildActivity(FansActivity.class,
                new Intent().putExtra("userId", String.valueOf(me)));
        List<String> offMain = new ArrayList<>();
        Field users = FansActivity.class.getDeclaredField("users");
        users.setAccessible(true);
        // Set on the created activity before setup(), so onCreate and the load use this list; each
        // addAll made off the main looper records its thread name.
        users.set(screen.get(), new ArrayList<UserEntity>() {
            @Override
            public boolean addAll(Collection<? extends UserEntity> items) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    offMain.add(Thread.currentThread().getName());
                }
                return super.addAll(items);
            }
        });
        RecyclerView rows = rows(screen.setup().get());
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // An empty list means every addAll ran on the main looper.
        assertEquals(Collections.emptyList(), offMain);
    }

    private static RecyclerView rows(FansActivity fans) {
        // The list is the inner RecyclerView of the custom list view.
        return ((FenmedexRecyclerView) fans.findViewById(R.id.lv_skill_list)).getRecyclerView();
    }
}
