package com.jalribex.freetime.ui;

import android.content.Intent;

import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.im.ChatTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The RongCloud discussion screen: the kit is not connected here, so no members load; renaming opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionDetailActivityTest {

    @Test
    public void renamingTheGroupOpensTheNameScreen() {
        ChatTestSupport.logIn(ChatTestSupport.newUser("阿时"), "阿时");
        DiscussionDetailActivity detail = Robolectric.buildActivity(DiscussionDetailActivity.class,
                new Intent().putExtra("targetId", "d1")).setup().get();
        ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.group_displayname).performClick();
        Intent rename = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChangeNameActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals(1, rename.getIntExtra("flag", 0));
    }
}
