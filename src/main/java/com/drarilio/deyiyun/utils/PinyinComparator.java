/*
 * Orders SortModel objects by their sort-letter strings. Equal letters compare as 0, "@" sorts
 * before everything and "#" after everything, and other values use String.compareTo, so "@" < "A"
 * < "B" < "#". The raw compare casts both arguments, so any other type throws ClassCastException.
 */
package com.drarilio.deyiyun.utils;

import com.drarilio.deyiyun.model.SortModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        SortModel a = (SortModel) o1;
        SortModel b = (SortModel) o2;
        return compareSortModels(a, b);
    }

    public int compareSortModels(SortModel a, SortModel b) {
        if (a.getSortLetters().equals(b.getSortLetters())) {
            return 0;
        } else if (a.getSortLetters().equals("@") || b.getSortLetters().equals("#")) {
            return -1;
        } else if (a.getSortLetters().equals("#") || b.getSortLetters().equals("@")) {
            return 1;
        } else {
            return a.getSortLetters().compareTo(b.getSortLetters());
        }
    }

}
