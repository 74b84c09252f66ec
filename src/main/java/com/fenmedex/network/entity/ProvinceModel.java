package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * A province (or region) of the area list; choosed marks it in multi-choice lists.
 */
public class ProvinceModel implements Serializable {
    private String id;
    private String name;
    private boolean choosed;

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

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
