package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * The logistics track of an order; Express is one step of it.
 */
public class ExpressDetailBean implements Serializable {
    /** One step of a logistics track: when, and what happened. */
    public static class Express implements Serializable {
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }
}
