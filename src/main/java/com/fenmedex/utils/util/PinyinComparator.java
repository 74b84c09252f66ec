/*
 * Sorts users by sort letter so that "@" leads, "#" trails and every other letter follows
 * String.compareTo order.
 */
package com.fenmedex.utils.util;

import com.fenmedex.network.entity.UserInfo;

import java.util.Comparator;

/**
 * Orders users by their sort letter A-Z, with "@" first and "#" last.
 */
public class PinyinComparator<T extends UserInfo> implements Comparator<T> {

    @Override
    public int compare(T o1, T o2) {
        // Checked first, so two "@" or two "#" entries compare as equal and never as both smaller.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
