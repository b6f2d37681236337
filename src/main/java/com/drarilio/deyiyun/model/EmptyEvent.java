/*
 * Class with no fields or methods; an instance carries only its type.
 */
package com.drarilio.deyiyun.model;

public class EmptyEvent {
}
