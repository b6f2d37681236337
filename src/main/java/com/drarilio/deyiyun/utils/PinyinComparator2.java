/*
 * Compares ProvinceSortModel objects through their sort letters; the raw compare method casts both
 * arguments, so any other object in the collection throws ClassCastException.
 */
package com.drarilio.deyiyun.utils;

import com.drarilio.deyiyun.model.ProvinceSortModel;

import java.util.Comparator;

public class PinyinComparator2 implements Comparator{

    @Override
    public int compare(Object o1, Object o2) {
        ProvinceSortModel a = (ProvinceSortModel)o1;
        ProvinceSortModel b = (ProvinceSortModel)o2;
        return compareProvinceModels(a, b);
    }

    public int compareProvinceModels(ProvinceSortModel a, ProvinceSortModel b) {
        // Same order as PinyinComparator: "@" first, "#" last, equal letters comparing equal. A null
        // sort letter on a throws NullPointerException.
        if (a.getSortLetters().equals(b.getSortLetters())) {
            return 0;
        }
        if (a.getSortLetters().equals("@")
                || b.getSortLetters().equals("#")) {
            return -1;
        } else if (a.getSortLetters().equals("#")
                || b.getSortLetters().equals("@")) {
            return 1;
        } else {
            // Other values fall back to String order by UTF-16 code units, so "B" precedes "a" and
            // "AB" follows "A".
            return a.getSortLetters().compareTo(b.getSortLetters());
        }
    }
}
