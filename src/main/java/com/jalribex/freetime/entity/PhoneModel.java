package com.jalribex.freetime.entity;

/**
 * A phone contact; sortLetters is the pinyin initial used to sort.
 */
public class PhoneModel {
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
