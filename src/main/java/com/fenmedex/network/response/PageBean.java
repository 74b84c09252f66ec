/*
 * Holds a request's parameter map and its paging values as plain fields with getters and setters.
 * Nothing is checked or computed, so showCount and currentPage read 0 and pd reads null until set.
 */
package com.fenmedex.network.response;

import java.util.HashMap;

/**
 * The parameters and paging of a service backend request.
 */
public class PageBean {
    /**
     * Keys and values are untyped Object. The getter returns this same map, so later changes made
     * through it show up in the bean.
     */
    private HashMap<Object, Object> pd;
    private int showCount;
    private int currentPage;

    public HashMap<Object, Object> getPd() {
        return pd;
    }

    public void setPd(HashMap<Object, Object> pd) {
        this.pd = pd;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
