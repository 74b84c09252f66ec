/*
 * Tests the friends list (type 2) of a user who follows three others, one of them marked hiding.
 * The list shows the two visible follows sorted by letter. A long-click dialog offers renaming,
 * which goes through SetNameActivity and its result. It also offers moving a friend to the
 * invisible list, after which the row leaves the list and the follow row is marked hiding.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenmedex.network.entity.UserInfo;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.im.ChatTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FocusActivityTest {

    @Test
    public void friendsAreSortedByLetterARemarkIsKeptAndOneMovesToTheInvisibleFriends() {
        int me = ChatTestSupport.newUser("阿时");
        int zhang = ChatTestSupport.newUser("张三");
        int li = ChatTestSupport.newUser("李四");
        int hidden = ChatTestSupport.newUser("隐身");
        ChatTestSupport.logIn(me, "阿时");
        Map<String, Object> toZhang = ChatTestSupport.follow(me, zhang);
        Map<String, Object> toLi = ChatTestSupport.follow(me, li);
        // The hiding follow is left out, so the list shows two rows.
        ChatTestSupport.follow(me, hidden).put("hiding", true);

        FocusActivity focus = Robolectric.buildActivity(FocusActivity.class, new Intent()
                .putExtra("type", 2).putExtra("userId", String.valueOf(me))).setup().get();
        ListView list = focus.findViewById(R.id.lv_list);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("李四", ((UserInfo) list.getAdapter().getItem(0)).getRemarkAndname());   // L before Z
        assertEquals("L", ((UserInfo) list.getAdapter().getItem(0)).getSortLetters());

        // Position 1 is 张三 after sorting.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ChatTestSupport.tapInDialog("A，修改备注名");
        Intent rename = shadowOf(focus).getNextStartedActivity();
        assertEquals(SetNameActivity.class.getName(), rename.getComponent().getClassName());
        // The rename screen gets the follow row's id, not the followed user's id.
        assertEquals(String.valueOf(toZhang.get("id")), rename.getStringExtra("mTargetId"));

        shadowOf(focus).receiveResult(rename, android.app.Activity.RESULT_CANCELED, null);   // the system back key
        SetNameActivity setName = Robolectric.buildActivity(SetNameActivity.class, rename).setup().get();
        ((EditText) setName.findViewById(R.id.et_name)).setText("老张");
        setName.findViewById(R.id.btn_save).performClick();
        Backend.await(setName::isFinishing);
        assertEquals("老张", toZhang.get("remark"));
        // Only this result, with the saved name, updates row 1 to the remark.
        shadowOf(focus).receiveResult(rename, shadowOf(setName).getResultCode(), shadowOf(setName).getResultIntent());
        assertEquals("老张", ((UserInfo) list.getAdapter().getItem(1)).getRemarkAndname());

        // The same hiding password is set on the server and in preferences before the move.
        Backend.server().store.by("users", "id", me).put("hidingPassword", "8888");
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_PRIVATE_PSD, "8888");
        // Position 0 is 李四, the friend moved to the invisible list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ChatTestSupport.tapInDialog("B，转移至隐身好友");
        // After the move only 张三 remains, still shown with his remark.
        Backend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(true, toLi.get("hiding"));
        assertEquals("老张", ((UserInfo) list.getAdapter().getItem(0)).getRemarkAndname());
    }
}
