/*
 * Bundles the target module and method names with a PageBean through plain accessors. Nothing is
 * checked, and unlike the other requests it has no Context constructor and does not extend
 * BaseRequest.
 */
package com.fenmedex.network.request;

import com.fenmedex.network.response.PageBean;

/**
 * A service backend request: module, method and the page holding its parameters.
 */
public class BaseRequest1 {
    private String module;
    private String method;
    private PageBean page;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }
}
