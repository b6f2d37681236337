/*
 * Immutable pair of a row type string and an untyped payload; callers must test the type before
 * casting, since a wrong cast throws ClassCastException.
 */
package com.drarilio.deyiyun.model;

/**
 * One row of the speaker page: type "title" holds an IntraduceMsgModel.TransferBean.ZjrxxBean, type
 * "content" a MeetingListModel.
 */
public class IntroduceModel {

    private String type;
    private Object object;

    public IntroduceModel(String type, Object object) {
        this.type = type;
        this.object = object;
    }

    public String getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
