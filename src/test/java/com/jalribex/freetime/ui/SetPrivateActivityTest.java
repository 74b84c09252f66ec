/*
 * Tests for SetPrivateActivity. The screen either sets a new private password, typed into
 * et_privatepass and again into et_privatepass_again, or checks an existing one typed into
 * et_loginpass against USER_PRIVATE_PSD in shared preferences. Either path then opens
 * PrivateFriendsActivity. setUp logs a fresh user in and resets that preference. The first test
 * continues into the friend list, where a long press and "确定" move a hidden friend back.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetPrivateActivityTest {
    private int me;

    @Before
    public void setUp() {
        me = ChatTestSupport.newUser("阿时");
        ChatTestSupport.logIn(me, "阿时");
        // Resetting the stored private password in every setUp keeps one test's value from
        // carrying into the next.
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_PRIVATE_PSD, "");
    }

    @Test
    public void settingThePasswordOpensTheInvisibleFriendsWhereOneIsMovedBack() {
        int friend = ChatTestSupport.newUser("隐身的");
        Map<String, Object> follow = ChatTestSupport.follow(me, friend);
        // The follow row is marked hidden so that it appears in the private list. The same map is
        // read back at the end of the test.
        follow.put("hiding", true);

        SetPrivateActivity set = Robolectric.buildActivity(SetPrivateActivity.class).setup().get();
        ((EditText) set.findViewById(R.id.et_privatepass)).setText("8888");
        ((EditText) set.findViewById(R.id.et_privatepass_again)).setText("8888");
        set.findViewById(R.id.btn_regist).performClick();
        // Setting a password finishes the screen. The new value must then be both on the server as
        // hidingPassword and in the local preference.
        Backend.await(set::isFinishing);
        assertEquals("8888", Backend.server().store.by("users", "id", me).get("hidingPassword"));
        assertEquals("8888", CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PRIVATE_PSD));
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(PrivateFriendsActivity.class.getName(), next.getComponent().getClassName());

        PrivateFriendsActivity list = Robolectric.buildActivity(PrivateFriendsActivity.class, next).setup().get();
        RecyclerView rows = ((FenmedexRecyclerView) list.findViewById(R.id.lv_skill_list)).getRecyclerView();
        // The list loads asynchronously. The test waits for an adapter holding exactly the one
        // hidden friend.
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // RecyclerView creates view holders only during layout, so without this step
        // findViewHolderForAdapterPosition would return null.
        VisiterActivityTest.layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ChatTestSupport.tapInDialog("确定");
        // Confirming the dialog removes the row from the list and sets hiding back to false on the
        // server's follow row.
        Backend.await(() -> rows.getAdapter().getItemCount() == 0);
        assertFalse((Boolean) follow.get("hiding"));
    }

    @Test
    public void theListOpensOnlyWithTheRightPasswordAndNewOnesMustMatch() {
        // A stored password means the screen checks et_loginpass instead of setting a new
        // password.
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_PRIVATE_PSD, "1234");
        SetPrivateActivity set = Robolectric.buildActivity(SetPrivateActivity.class).setup().get();
        ((EditText) set.findViewById(R.id.et_loginpass)).setText("4321");
        set.findViewById(R.id.btn_regist).performClick();
        // A wrong password gives a toast and starts no activity.
        assertEquals("密码错误或不存在", ChatTestSupport.lastToast());
        assertNull(shadowOf(set).getNextStartedActivity());

        ((EditText) set.findViewById(R.id.et_loginpass)).setText("");
        ((EditText) set.findViewById(R.id.et_privatepass)).setText("5555");
        ((EditText) set.findViewById(R.id.et_privatepass_again)).setText("5556");
        // With et_loginpass emptied, the screen takes the new-password branch. There, two
        // different entries are refused before any request is made.
        set.findViewById(R.id.btn_regist).performClick();
        assertEquals("两次输入的密码不一致", ChatTestSupport.lastToast());

        ((EditText) set.findViewById(R.id.et_privatepass_again)).setText("");
        ((EditText) set.findViewById(R.id.et_loginpass)).setText("1234");
        // The right stored password opens the private list directly, with no server call needed.
        set.findViewById(R.id.btn_regist).performClick();
        assertEquals(PrivateFriendsActivity.class.getName(),
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }
}
