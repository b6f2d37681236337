package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's message element base: a message holds a list of these.
 */
public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
