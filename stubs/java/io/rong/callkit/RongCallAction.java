/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.callkit;

/**
 * Stand-in for RongCloud call kit's call-screen actions (io.rong.callkit, not served): the value
 * of the "callAction" extra of a call screen; getName() is the constant's name.
 */
public enum RongCallAction {
    ACTION_OUTGOING_CALL;

    public String getName() {
        return name();
    }
}
