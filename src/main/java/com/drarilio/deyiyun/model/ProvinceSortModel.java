/*
 * Mutable name/letter bean; sortLetters is a String set by callers, and nothing here derives it
 * from name or keeps the two in step.
 */
package com.drarilio.deyiyun.model;

/**
 * A province name with the letter it is sorted and indexed under.
 */
public class ProvinceSortModel {

    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
