/*
 * Pairs a category id with its display name through plain accessors; both are strings and are null
 * until set, and the class is Serializable so it can travel inside serialized objects.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * A category (work type) chosen for a listing.
 */
public class WorkItem implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
