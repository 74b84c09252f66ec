/*
 * Holds a service type as an id, name, icon and double price behind getters and setters that store
 * values unchanged. An unset price reads 0.0, and the class is not Serializable.
 */
package com.jalribex.freetime.entity;

/**
 * A service type of the type bar: id, name, icon and price.
 */
public class Type {
    private String id;
    private String name;
    private String icon;
    private double price;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
