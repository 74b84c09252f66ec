/* Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk, not served): never an update. */
package com.baidu.autoupdatesdk;

/**
 * Stand-in for the Baidu auto-update SDK's check callback (com.baidu.autoupdatesdk, not served):
 * called once the update check and any dialog it showed are over.
 */
public interface UICheckUpdateCallback {
    void onCheckComplete();
}
