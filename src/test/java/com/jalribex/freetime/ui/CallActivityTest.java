/*
 * Tests the call-record list. Skills and call rows are inserted straight into the backend's store,
 * and the screen must list only the logged-in user's calls, latest first, with the seller's
 * nickname.
 */
package com.jalribex.freetime.ui;

import android.widget.ListView;

import com.fenmedex.network.entity.Skill;
import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.im.ChatTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    @Test
    public void callRecordsListTheCalledSkillsLatestFirst() {
        int me = ChatTestSupport.newUser("阿时");
        int seller = ChatTestSupport.newUser("摄影师");
        ChatTestSupport.logIn(me, "阿时");
        int portrait = skill(seller, "人像跟拍");
        int wedding = skill(seller, "婚礼摄影");
        // Times are 1000 and 3000 for the user and 2000 for the seller. The 3000 call comes first,
        // and the seller's call is left out, so the list has two rows, not three.
        call(me, portrait, 1000);
        call(me, wedding, 3000);
        call(seller, portrait, 2000);   // someone else's call

        CallActivity screen = Robolectric.buildActivity(CallActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_call);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("婚礼摄影", ((Skill) list.getAdapter().getItem(0)).getTitle());
        assertEquals("人像跟拍", ((Skill) list.getAdapter().getItem(1)).getTitle());
        // The nickname comes from the skill's owner, not the caller.
        assertEquals("摄影师", ((Skill) list.getAdapter().getItem(0)).getNickname());
    }

    /**
     * Returns the id the store gives the new row; it is read as a Number and turned into an int.
     */
    private static int skill(int owner, String title) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", owner);
        row.put("title", title);
        row.put("price", 100);
        return ((Number) Backend.server().store.insert("skills", row).get("id")).intValue();
    }

    /**
     * Adds a call by userId on skillId; time orders the list.
     */
    private static void call(int userId, int skillId, long time) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", userId);
        row.put("skillId", skillId);
        row.put("time", time);
        Backend.server().store.insert("calls", row);
    }
}
