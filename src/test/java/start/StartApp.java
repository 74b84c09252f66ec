package start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.im.ImServer;
import stubs.server.BackendServer;

/**
 * The start command's host: starts the stub servers, launches the app's launcher Activity in
 * Robolectric as Android would, on a device with a phone id, follows each Activity the app starts (acting as
 * the user only where a screen waits for one: granting the permissions it asks for, the last guide page, the
 * tabs), and writes a PNG of each screen it shows under target/start/.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Host.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Host {
        /** The phone id (IMEI) of the emulated device. */
        private static final String DEVICE_ID = "861234567890123";
        private final File out = new File("target/start");
        private int shots;
        private boolean allowed;

        @org.junit.Test
        public void run() throws Exception {
            BackendServer backend = new BackendServer(BackendServer.PORT).start();
            ImServer im = new ImServer(ImServer.PORT);
            im.setMessageSink(stubs.server.ChatActs.history(backend));
            im.start();
            try {
                out.mkdirs();
                Application app = RuntimeEnvironment.getApplication();
                Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
                Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(
                        launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
                for (int screens = 0; screens < 12; screens++) {
                    Intent next = settle(screen);
                    shot(screen.get(), "");
                    if (next == null) {
                        next = actAsUser(screen);
                    }
                    if (next == null) {
                        break;
                    }
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup();
                }
            } finally {
                im.stop();
                backend.stop();
            }
        }

        /**
         * Runs the main looper for up to five seconds, answering each permission request as the user would (and
         * once more after tapping 重新加载 where the screen shows its fail layout); returns the app's Activity
         * started meanwhile, if any.
         */
        private Intent settle(ActivityController<? extends Activity> screen) throws InterruptedException {
            for (int i = 0, taps = 0; ; i++) {
                for (Intent next; (next = Shadows.shadowOf(screen.get()).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() != null) {
                        return next;
                    }
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                        allow(screen, next);
                    } else {
                        System.out.println("(a system screen: " + next.getAction() + ")");
                    }
                }
                if (i == 50) {
                    if (taps++ > 0 || !reload(screen)) {
                        return null;
                    }
                    i = 0;
                }
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        }

        /**
         * Answers the system's permission screen as the user would, allowing every permission it asks for: the
         * screen pauses under it, takes the result and resumes.
         */
        private void allow(ActivityController<? extends Activity> screen, Intent request) {
            String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            screen.pause();
            allowed = true;
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            int[] results = new int[names.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            System.out.println("(allowed " + String.join(", ", names) + ")");
            Shadows.shadowOf(screen.get()).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            screen.resume();
        }

        /**
         * Where a screen shows its fail layout after the permissions were allowed (the home tab, when app_param
         * answered before the phone-state permission), taps 重新加载 as the user would.
         */
        private boolean reload(ActivityController<? extends Activity> screen) {
            View reload = allowed ? shown(screen.get().getWindow().getDecorView(), "重新加载") : null;
            if (reload == null) {
                return false;
            }
            System.out.println("(tapped 重新加载)");
            return reload.performClick();
        }

        /** Where a screen waits for the user: pages to the last guide page and taps it, or shows each tab. */
        private Intent actAsUser(ActivityController<? extends Activity> screen) throws Exception {
            Activity activity = screen.get();
            View root = activity.getWindow().getDecorView();
            ViewPager pager = find(root, ViewPager.class);
            RadioGroup tabs = find(root, RadioGroup.class);
            if (tabs != null) {
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    if (tabs.getChildAt(i) instanceof RadioButton) {
                        tabs.getChildAt(i).performClick();
                        settle(screen);
                        shot(activity, "-tab" + (i + 1));
                    }
                }
                return null;
            }
            if (pager != null && pager.getAdapter() != null) {
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                settle(screen);
                View page = pager.getChildAt(pager.getChildCount() - 1);
                long t = SystemClock.uptimeMillis();
                page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
                return settle(screen);
            }
            return null;
        }

        private void shot(Activity activity, String suffix) throws IOException {
            View root = activity.getWindow().getDecorView();
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(out, String.format("%02d-%s%s.png", ++shots, activity.getClass().getSimpleName(), suffix));
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println(activity.getClass().getName() + suffix + " -> " + file.getPath());
        }

        private static View shown(View view, String text) {
            if (view instanceof android.widget.TextView && view.isShown()
                    && text.contentEquals(((android.widget.TextView) view).getText())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = shown(((ViewGroup) view).getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static <T extends View> T find(View view, Class<T> type) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    T found = find(((ViewGroup) view).getChildAt(i), type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
