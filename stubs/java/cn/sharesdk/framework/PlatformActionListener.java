/* Stand-in for ShareSDK (cn.sharesdk.*, not served): sharing reports failure to the listener. */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's platform action callback (cn.sharesdk.framework, not served): the
 * outcome of a share on one platform.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
