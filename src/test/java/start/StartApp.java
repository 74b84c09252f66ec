package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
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
 * Robolectric as Android would, follows each Activity the app starts (acting as the user only where a
 * screen waits for one: the last guide page, the tabs), and writes a PNG of each screen it shows under
 * target/start/.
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
        private final File out = new File("target/start");
        private int shots;

        @org.junit.Test
        public void run() throws Exception {
            BackendServer backend = new BackendServer(BackendServer.PORT).start();
            ImServer im = new ImServer(ImServer.PORT);
            im.setMessageSink(stubs.server.ChatActs.history(backend));
            im.start();
            try {
                out.mkdirs();
                Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
                Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                        .asSubclass(Activity.class), launch).setup().get();
                for (int screens = 0; activity != null && screens < 12; screens++) {
                    Intent next = settle(activity);
                    shot(activity, "");
                    if (next == null) {
                        next = actAsUser(activity);
                    }
                    if (next == null) {
                        break;
                    }
                    activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                }
            } finally {
                im.stop();
                backend.stop();
            }
        }

        /** Runs the main looper for up to five seconds; returns the app's Activity started meanwhile, if any. */
        private Intent settle(Activity activity) throws InterruptedException {
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    return next;
                }
                if (next != null) {
                    System.out.println("(a system screen: " + next.getAction() + ")");
                }
            }
            return null;
        }

        /** Where a screen waits for the user: pages to the last guide page and taps it, or shows each tab. */
        private Intent actAsUser(Activity activity) throws Exception {
            View root = activity.getWindow().getDecorView();
            ViewPager pager = find(root, ViewPager.class);
            RadioGroup tabs = find(root, RadioGroup.class);
            if (tabs != null) {
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    if (tabs.getChildAt(i) instanceof RadioButton) {
                        tabs.getChildAt(i).performClick();
                        settle(activity);
                        shot(activity, "-tab" + (i + 1));
                    }
                }
                return null;
            }
            if (pager != null && pager.getAdapter() != null) {
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                settle(activity);
                View page = pager.getChildAt(pager.getChildCount() - 1);
                long t = SystemClock.uptimeMillis();
                page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
                return settle(activity);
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
