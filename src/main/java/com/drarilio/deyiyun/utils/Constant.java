/*
 * Holds two shared int values and a static click throttle that reports whether a call came within
 * 1500 ms of the previous one.
 */
package com.drarilio.deyiyun.utils;

/**
 * 防多次点击
 */
public class Constant {

    public static int firstState = 1;
    public static int secondState = 2;

    //两次点击按钮之间的点击间隔不能少于1500毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1500;
    private static long lastClickTime;

    //防点击
    public static boolean isFastlyClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // lastClickTime starts at 0, so the first call returns false. Every call updates
        // lastClickTime, so taps kept under 1500 ms apart stay rejected.
        if (timeD < MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
