/*
 * Tests a tapped chat notification end to end. The receiver gets a push click and starts the
 * splash screen, carrying the chat's sender id and conversation type. The splash screen is then
 * run, with the main looper's clock moved forward, until it starts the main screen with the same
 * id and type.
 */
package com.jalribex.freetime.receiver;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.MainActivity;
import com.jalribex.freetime.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;



import java.util.concurrent.TimeUnit;

import io.rong.push.notification.PushMessageReceiver;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreetimeNotificationReceiverTest {

    @Test
    public void aTappedChatNotificationOpensTheAppWhichPassesTheChatToMain() {
        // Called before any screen runs; its return value is not used.
        Backend.server();
        // The first-launch flag is stored as false before the splash screen starts.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
        Application app = RuntimeEnvironment.getApplication();
        // The receiver passes senderId on as "id" and conversationType as "type", and adds
        // chat=true; senderName is not asserted.
        new FreetimeNotificationReceiver().onReceive(app, new Intent(PushMessageReceiver.ACTION_CLICKED)
                .putExtra("conversationType", "private").putExtra("senderId", "2").putExtra("senderName", "阿时"));
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("chat", false));
        assertEquals("2", splash.getStringExtra("id"));
        assertEquals("private", splash.getStringExtra("type"));

        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Two seconds of clock, then the test polls until the countdown reads "跳过3".
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TextView time = screen.findViewById(R.id.tv_time);
        Backend.await(() -> time.getText().toString().startsWith("跳过3"));   // the start image is shown
        // Four more seconds run the countdown out, so the splash screen starts the main screen
        // with the chat's id and type.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2", main.getStringExtra("id"));
        assertEquals("private", main.getStringExtra("type"));
    }
}
