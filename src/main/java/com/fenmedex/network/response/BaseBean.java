/*
 * Holds a response code and a description as public fields, with no methods.
 */
package com.fenmedex.network.response;

//数据默认响应
public class BaseBean {
    public String procRespCode;

    public String procRespDesc;
}
