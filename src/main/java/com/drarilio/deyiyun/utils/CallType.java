package com.drarilio.deyiyun.utils;

/**
 * The "type" extra of the call screens.
 */
public class CallType {
    /** A call that rings here and waits to be answered. */
    public static final int INCOMING = 0;
    /** A call placed from here. */
    public static final int OUTGOING = 1;
    /** A guide call that joins the channel at once. */
    public static final int ANSWER = 2;
}
