/*
 * Mutable bean for one contact row. Identity fields (name, yhdh, yhdm, iconUrl), the index letter
 * and two selection flags are all set independently; nothing here derives sortLetters from name.
 */
package com.drarilio.deyiyun.model;

/**
 * A contact row of the address book: the person, its index letter and the selection state of the
 * group pickers.
 */
public class SortModel {

    private String name;
    /**
     * yhdh and yhdm are separate fields; setting one never changes the other.
     */
    private String yhdh;
    private String yhdm;
    private String iconUrl;
    private String sortLetters;
    /**
     * Both flags default to false and nothing links them, so checked can be true while checkedShow
     * is false; code reading them must handle each combination.
     */
    private boolean checked;
    private boolean checkedShow;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYhdh() {
        return yhdh;
    }

    public void setYhdh(String yhdh) {
        this.yhdh = yhdh;
    }

    public String getYhdm() {
        return yhdm;
    }

    public void setYhdm(String yhdm) {
        this.yhdm = yhdm;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCheckedShow() {
        return checkedShow;
    }

    public void setCheckedShow(boolean checkedShow) {
        this.checkedShow = checkedShow;
    }
}
