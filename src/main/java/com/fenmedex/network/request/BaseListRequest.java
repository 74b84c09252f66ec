package com.fenmedex.network.request;

import android.content.Context;

/**
 * A paged request: page is the row offset, pageSize the number of rows.
 */
public class BaseListRequest extends BaseRequest {
    private int page;
    private int pageSize = 20;

    public BaseListRequest(Context context) {
        super(context);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
