/*
 * Converts text to toneless pinyin through ICU's transliterator, which is built once on first use
 * and then shared.
 */
package com.drarilio.deyiyun.utils;

import android.icu.text.Transliterator;

/**
 * Pinyin of Chinese names for the letter index of the contact and province lists.
 */
public class PinyinUtils {

    private static Transliterator hanToLatin;

    /**
     * The text with each Chinese character replaced by its pinyin without tones and without
     * spaces ("张三" gives "zhangsan"); other characters stay as they are.
     */
    public static synchronized String toPinyin(String text) {
        // null gives an empty string rather than failing.
        if (text == null) {
            return "";
        }
        // The synchronized method guards this lazy creation. The chain first turns Han into Latin
        // with tone marks, then Latin-ASCII strips the marks.
        if (hanToLatin == null) {
            hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return hanToLatin.transliterate(text).replace(" ", "");
    }
}
