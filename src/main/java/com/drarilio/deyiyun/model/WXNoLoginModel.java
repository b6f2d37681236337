/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.drarilio.deyiyun.model;

public class WXNoLoginModel {
}
