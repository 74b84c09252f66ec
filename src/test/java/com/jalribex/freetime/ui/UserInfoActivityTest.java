/*
 * Walks the profile screen through its editors: each row starts a child activity or dialog, the
 * test delivers the result with receiveResult or a dialog click, then waits for the label to
 * change and checks the user's map in the store. setUp logs in a fresh user and keeps the screen
 * and its shadow in fields, which text and the tests read. The second test checks
 * ChangeNameActivity on its own: a blank name is refused and the saved name comes back trimmed.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.jalribex.freetime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private Map<String, Object> user;
    private UserInfoActivity screen;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        user = AccountFixture.newUser("secret1");
        AccountFixture.logIn(user);
        screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        shadow = Shadows.shadowOf(screen);
    }

    private TextView text(int id) {
        return (TextView) screen.findViewById(id);
    }

    @Test
    public void editsNicknameSexAndAreaOnTheServer() {
        // The nickname label is awaited first; the sex and area labels are then read without
        // waiting.
        Backend.await(() -> user.get("nickname").equals(text(R.id.tv_nike_name).getText().toString()));
        assertEquals("男", text(R.id.tv_male).getText().toString());
        assertEquals("北京市,北京市,朝阳区", text(R.id.tv_location).getText().toString());

        screen.findViewById(R.id.rl_name).performClick();
        Intent rename = shadow.getNextStartedActivity();
        assertEquals(ChangeNameActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals(user.get("nickname"), rename.getStringExtra("name"));
        // receiveResult delivers the rename result directly, and the new name must reach both the
        // label and the stored user.
        shadow.receiveResult(rename, Activity.RESULT_OK, new Intent().putExtra("name", "新名字"));
        Backend.await(() -> "新名字".equals(text(R.id.tv_nike_name).getText().toString()));
        assertEquals("新名字", user.get("nickname"));

        screen.findViewById(R.id.rl_male).performClick();
        Intent sex = shadow.getNextStartedActivity();
        assertEquals(ChangeMaleActivity.class.getName(), sex.getComponent().getClassName());
        // The sex screen is built from the intent actually started, and its own result intent is
        // passed back, so the value stored below comes from its cb_nv choice.
        ChangeMaleActivity male = Robolectric.buildActivity(ChangeMaleActivity.class, sex).setup().get();
        male.findViewById(R.id.cb_nv).performClick();
        male.findViewById(R.id.btn_save).performClick();
        shadow.receiveResult(sex, Activity.RESULT_OK, Shadows.shadowOf(male).getResultIntent());
        Backend.await(() -> "女".equals(text(R.id.tv_male).getText().toString()));
        // Choosing cb_nv stores sex 0 and shows 女.
        assertEquals(0, user.get("sex"));
        // the sex screen opens on the sex now held
        screen.findViewById(R.id.rl_male).performClick();
        male = Robolectric.buildActivity(ChangeMaleActivity.class, shadow.getNextStartedActivity()).setup().get();
        assertTrue(((CheckBox) male.findViewById(R.id.cb_nv)).isChecked());
        assertFalse(((CheckBox) male.findViewById(R.id.cb_nan)).isChecked());

        screen.findViewById(R.id.rl_location).performClick();
        Intent area = shadow.getNextStartedActivity();
        assertEquals(ProvinceActivity.class.getName(), area.getComponent().getClassName());
        // The area result is delivered with result code 100 rather than RESULT_OK, and the label
        // then joins province, city and district with commas.
        shadow.receiveResult(area, 100, new Intent().putExtra("province", "上海市").putExtra("city", "上海市")
                .putExtra("district", "浦东新区"));
        Backend.await(() -> "上海市,上海市,浦东新区".equals(text(R.id.tv_location).getText().toString()));
        assertEquals("浦东新区", user.get("district"));

        screen.findViewById(R.id.rl_birth).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(1992, 2, 3);
        picker.findViewById(R.id.btn_sure).performClick();
        Backend.await(() -> "1992-03-03".equals(user.get("birthday")));
        assertEquals("1992-03-03", text(R.id.tv_user_born).getText().toString());

        screen.findViewById(R.id.rl_invite_detail).performClick();
        assertEquals(InviteDetailActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNameScreenRefusesAnEmptyName() {
        // The intent uses the profile screen as context and carries the old name, which must fill
        // et_name.
        Intent start = new Intent(screen, ChangeNameActivity.class).putExtra("name", "旧名");
        ChangeNameActivity names = Robolectric.buildActivity(ChangeNameActivity.class, start).setup().get();
        EditText field = (EditText) names.findViewById(R.id.et_name);
        assertEquals("旧名", field.getText().toString());
        // Three spaces count as empty, so saving is refused with a toast.
        field.setText("   ");
        names.findViewById(R.id.btn_save).performClick();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());

        // Surrounding spaces are trimmed: " 新名 " comes back as 新名 with RESULT_OK.
        field.setText(" 新名 ");
        names.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(names).getResultCode());
        assertEquals("新名", Shadows.shadowOf(names).getResultIntent().getStringExtra("name"));
    }
}
