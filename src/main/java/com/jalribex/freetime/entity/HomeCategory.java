package com.jalribex.freetime.entity;

/**
 * A category of the home grid (HomeCategoryGridAdapter).
 */
public class HomeCategory {
}
