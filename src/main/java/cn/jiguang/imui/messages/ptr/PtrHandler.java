package cn.jiguang.imui.messages.ptr;

/**
 * Told when the user has pulled a PullToRefreshLayout far enough to load more.
 */
public interface PtrHandler {

    /** Loading has begun; call layout.refreshComplete() when it is done. */
    void onRefreshBegin(PullToRefreshLayout layout);
}
