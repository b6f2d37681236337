/*
 * Bundles a type string with two lists, one of BannerListModel.TransferBean.SylbsBean entries and
 * one of MeetingListModel items. Because a three-argument constructor is declared, Java provides
 * no no-arg constructor, so all three values must be passed when building it. The setters then
 * replace each part independently.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class LiveTypeModel {

    private String type;
    /**
     * Holds SylbsBean objects, not strings, despite the accessor names getStringList and
     * setStringList.
     */
    private List<BannerListModel.TransferBean.SylbsBean> mStringList;
    private List<MeetingListModel> mMeetingList;

    public LiveTypeModel(String type, List<BannerListModel.TransferBean.SylbsBean> stringList, List<MeetingListModel> meetingList) {
        this.type = type;
        mStringList = stringList;
        mMeetingList = meetingList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<BannerListModel.TransferBean.SylbsBean> getStringList() {
        return mStringList;
    }

    public void setStringList(List<BannerListModel.TransferBean.SylbsBean> stringList) {
        mStringList = stringList;
    }

    public List<MeetingListModel> getMeetingList() {
        return mMeetingList;
    }

    public void setMeetingList(List<MeetingListModel> meetingList) {
        mMeetingList = meetingList;
    }
}
