/*
 * Checks two actions on the discussion settings screen for group d1 without a connected chat kit.
 * Renaming starts ChangeNameActivity with flag 1. Checking the top toggle leaves it unchecked,
 * because there is no local conversation.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.widget.CheckBox;

import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.im.ChatTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The RongCloud discussion screen: the kit is not connected here, so no members load; renaming opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionDetailActivityTest {

    @Test
    public void renamingTheGroupOpensTheNameScreen() {
        // Tapping the display-name row starts the rename screen.
        DiscussionDetailActivity detail = open();
        detail.findViewById(R.id.group_displayname).performClick();
        Intent rename = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChangeNameActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals(1, rename.getIntExtra("flag", 0));
    }

    @Test
    public void theTopToggleWithoutALocalConversationFlipsBack() {
        DiscussionDetailActivity detail = open();
        CheckBox top = detail.findViewById(R.id.cb_discu_top);
        // The click checks the box, and the screen sets it back, so it ends unchecked.
        top.performClick();
        assertFalse(top.isChecked());
    }

    /** A newly registered user opens the settings of the group d1. */
    private static DiscussionDetailActivity open() {
        // A fresh user each time, so the two tests share no log-in state.
        ChatTestSupport.logIn(ChatTestSupport.newUser("阿时"), "阿时");
        DiscussionDetailActivity detail = Robolectric.buildActivity(DiscussionDetailActivity.class,
                new Intent().putExtra("targetId", "d1")).setup().get();
        // Runs work posted during setup before the test touches the views.
        ShadowLooper.idleMainLooper();
        return detail;
    }
}
