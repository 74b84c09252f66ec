/*
 * Plain bean pairing a city's id with its name, both strings whose accessors store and return
 * values unchanged.
 */
package com.fenmedex.network.entity;

/**
 * A city of the area list.
 */
public class CityModel {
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
