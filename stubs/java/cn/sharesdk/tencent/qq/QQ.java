/* Stand-in for ShareSDK (cn.sharesdk.*, not served): sharing reports failure to the listener. */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq, not served); see Platform.
 */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
