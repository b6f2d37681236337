/*
 * Contract that every view implements; it declares only onDestroy2.
 */
package com.drarilio.deyiyun.common.base;

/**
 * view的基类 所有view都要实现的方法在这里
 */

public interface BaseView {
    void onDestroy2();

}
