package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * The logistics track of an order; Express is one step of it.
 */
public class ExpressDetailBean implements Serializable {
    /** One step of a logistics track. */
    public static class Express implements Serializable {
    }
}
