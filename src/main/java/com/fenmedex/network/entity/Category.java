package com.fenmedex.network.entity;

/**
 * The network package's name for {@link com.jalribex.freetime.entity.Category}.
 */
public class Category extends com.jalribex.freetime.entity.Category {
}
