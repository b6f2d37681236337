package com.zaaach.toprightmenu;

/**
 * Stand-in for the TopRightMenu library's menu entry (com.zaaach:toprightmenu, not served by a
 * registry): an icon resource and a label.
 */
public class MenuItem {

    private final int icon;
    private final String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
