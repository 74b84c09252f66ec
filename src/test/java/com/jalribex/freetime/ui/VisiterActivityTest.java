/*
 * Checks the visitor list: visits rows are put straight into the store, and the screen must show
 * one row per visitor, latest first, and on long press and confirm delete every visit by that
 * visitor. visit builds one such row, and layout gives the RecyclerView a fixed size so that its
 * view holders exist for lookup.
 */
package com.jalribex.freetime.ui;

import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.im.ChatTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class VisiterActivityTest {

    @Test
    public void visitorsShowLatestFirstAndADeletedOneIsForgotten() {
        int me = ChatTestSupport.newUser("阿时");
        int early = ChatTestSupport.newUser("早来的");
        int late = ChatTestSupport.newUser("晚来的");
        ChatTestSupport.logIn(me, "阿时");
        // Early visits at 1000 and 500 and late at 2000 make two distinct visitors, so two rows,
        // with late first since 2000 is later than both of early's times.
        visit(me, early, 1000);
        visit(me, late, 2000);
        visit(me, early, 500);

        VisiterActivity screen = Robolectric.buildActivity(VisiterActivity.class).setup().get();
        RecyclerView list = ((FenmedexRecyclerView) screen.findViewById(R.id.lv_skill_list)).getRecyclerView();
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Without measure and layout the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null.
        layout(list);
        assertNotNull(FeedTestUsers.withText(list.findViewHolderForAdapterPosition(0).itemView, "晚来的"));

        // Row 1 is the early visitor; both of its visits must go, leaving only the row for late.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ChatTestSupport.tapInDialog("确定");
        Backend.await(() -> "删除成功".equals(ChatTestSupport.lastToast()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, Backend.server().store.find("visits",
                r -> r.get("userId").equals(me) && r.get("toId").equals(early)).size());
        assertEquals(1, Backend.server().store.find("visits", r -> r.get("userId").equals(me)).size());
    }

    private static void visit(int userId, int visitor, long time) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", userId);
        row.put("toId", visitor);
        row.put("time", time);
        Backend.server().store.insert("visits", row);
    }

    /**
     * Measures with exact specs of 720 by 1280 and lays the view out at that size, so the result
     * does not depend on a parent.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }
}
