/* Stand-in for RongCloud's copy of EventBus (io.rong.eventbus, not served): real delivery by onEvent* method names. */
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud's copy of the EventBus library (io.rong.eventbus, not served): delivers
 * each posted event to the public one-argument methods named onEvent, onEventMainThread,
 * onEventBackgroundThread and onEventAsync of the registered objects whose parameter type the
 * event is an instance of. onEventMainThread runs on the main thread (at once when posted there,
 * else through the main Looper); the other three run on the posting thread.
 */
public class EventBus {

    private static final String TAG = "EventBus";
    private static final String MAIN_THREAD = "onEventMainThread";

    private static EventBus defaultInstance;

    private final List<Object> subscribers = new ArrayList<Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized EventBus getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new EventBus();
        }
        return defaultInstance;
    }

    /** Adds the object as a subscriber; registering the same object twice keeps one entry. */
    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /** Removes the object; unregistering an object that was never registered does nothing. */
    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<Object>(subscribers);
        }
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (final Object subscriber : targets) {
            for (final Method method : subscriber.getClass().getMethods()) {
                if (!isHandlerFor(method, event)) {
                    continue;
                }
                if (MAIN_THREAD.equals(method.getName()) && !onMainThread) {
                    final Object posted = event;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(subscriber, method, posted);
                        }
                    });
                } else {
                    invoke(subscriber, method, event);
                }
            }
        }
    }

    private static boolean isHandlerFor(Method method, Object event) {
        String name = method.getName();
        if (!name.equals("onEvent") && !name.equals(MAIN_THREAD)
                && !name.equals("onEventBackgroundThread") && !name.equals("onEventAsync")) {
            return false;
        }
        Class<?>[] params = method.getParameterTypes();
        return params.length == 1 && !Modifier.isStatic(method.getModifiers())
                && params[0].isInstance(event);
    }

    /** Calls one handler; like the library, an exception thrown by a subscriber is logged. */
    private void invoke(Object subscriber, Method method, Object event) {
        synchronized (this) {
            // A subscriber unregistered before a queued main-thread delivery runs gets nothing.
            if (!subscribers.contains(subscriber)) {
                return;
            }
        }
        try {
            // Needed when the subscriber's class itself is not public.
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Could not dispatch event " + event.getClass().getName() + " to "
                    + subscriber.getClass().getName() + "." + method.getName(), e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Cannot call " + method, e);
        }
    }
}
