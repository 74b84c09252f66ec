/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IM's message body base type (io.rong.imlib, not served); the app only
 * sends text bodies (io.rong.message.TextMessage).
 */
public abstract class MessageContent {
}
