package com.net.app.interfaces;

/**
 * A request that did not get a readable reply.
 */
public class ErrorResponse {
    public int errorCode;
    public String msg;
}
