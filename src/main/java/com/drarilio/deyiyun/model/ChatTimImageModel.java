/*
 * Wraps an ArrayList of TIMImage in a Serializable holder; serializing it succeeds only if the
 * TIMImage elements are themselves serializable, and setList keeps the caller's list without
 * copying it.
 */
package com.drarilio.deyiyun.model;

import com.tencent.TIMImage;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatTimImageModel implements Serializable {
    private ArrayList<TIMImage> mList;

    public ArrayList<TIMImage> getList() {
        return mList;
    }

    public void setList(ArrayList<TIMImage> mList) {
        this.mList = mList;
    }
}
