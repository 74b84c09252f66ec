/*
 * Orders PhoneModel or UserInfo items by their sort letters, with "@" placed first and "#" placed
 * last. Both arguments are cast to the first one's type, and any other type compares as equal.
 */
package com.jalribex.freetime.utils;

import com.jalribex.freetime.entity.PhoneModel;
import com.jalribex.freetime.entity.UserInfo;

import java.util.Comparator;

public class PinyinComparator<T> implements Comparator<T> {

	public int compare(T o1, T o2) {
		int len = 0;
		if (o1 instanceof PhoneModel) {
			PhoneModel p1 = (PhoneModel) o1;
			PhoneModel p2 = (PhoneModel) o2;
			if (p1.getSortLetters().equals(p2.getSortLetters())) {
				return 0;
			}
			// For example "@" vs "A" and "A" vs "#" give -1, and "#" vs "B" gives 1; letters that
			// match exactly have already returned 0 above.
			if (p1.getSortLetters().equals("@")
					|| p2.getSortLetters().equals("#")) {
				return -1;
			} else if (p1.getSortLetters().equals("#")
					|| p2.getSortLetters().equals("@")) {
				return 1;
			} else {
				return p1.getSortLetters().compareTo(p2.getSortLetters());
			}
		}
		else if(o1 instanceof UserInfo){
			UserInfo p1 = (UserInfo) o1;
			UserInfo p2 = (UserInfo) o2;
			if (p1.getSortLetters().equals(p2.getSortLetters())) {
				return 0;
			}
			if (p1.getSortLetters().equals("@")
					|| p2.getSortLetters().equals("#")) {
				return -1;
			} else if (p1.getSortLetters().equals("#")
					|| p2.getSortLetters().equals("@")) {
				return 1;
			} else {
				return p1.getSortLetters().compareTo(p2.getSortLetters());
			}
		}
		return len;
	}

}
