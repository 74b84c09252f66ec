/*
 * Abstract request shape with hooks for module, method and the parameter map, plus paging fields
 * that start at page 1 with 20 items per request.
 */
package com.fenmedex.network.request;

import java.util.HashMap;

public abstract class BasicRequest {


    /**
     * 根据不同的接口基本地址开发
     */
    public abstract String getModule();

    /**
     * 方法 请求地址
     */
    public abstract String getMethod();

    /**
     * 当前页
     **/
    public int currentPage = 1;

    /**
     * 每次请求次数
     **/
    public int showCount = 20;

    public abstract HashMap<Object, Object> getMap();

}
