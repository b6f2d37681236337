/*
 * Bundles an int kind, a title and three payloads, all set together through the constructor: a
 * MeetingListModel, a list of BannerListModel.TransferBean.SylbsBean and one
 * GuideListModel.TransferBean.CyrylbsBean. No check ties the kind to which payloads are non-null,
 * so callers that read by kind must test for null themselves.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class HomeModel {


    private int type;// kind of home list item


    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private MeetingListModel mMeetingListModel;

    /**
     * Holds SylbsBean items, not Strings, despite the getStringList and setStringList names.
     */
    private List<BannerListModel.TransferBean.SylbsBean> mStringList;

    private GuideListModel.TransferBean.CyrylbsBean MCyrylbsBean;


    /**
     * The only constructor, so every instance must be given all five arguments. Passing null for
     * payloads a given kind does not use is accepted, since nothing is checked.
     */
    public HomeModel(int type, String title, MeetingListModel meetingListModel, List<BannerListModel.TransferBean.SylbsBean> list, GuideListModel.TransferBean.CyrylbsBean cyrylbsBean) {
        this.type = type;
        this.title = title;
        mMeetingListModel = meetingListModel;
        MCyrylbsBean = cyrylbsBean;
        mStringList = list;
    }

    /**
     * Returns the int as stored; no range is enforced, so any value set here or in the constructor
     * comes back unchanged.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MeetingListModel getMeetingListModel() {
        return mMeetingListModel;
    }

    public void setMeetingListModel(MeetingListModel meetingListModel) {
        mMeetingListModel = meetingListModel;
    }

    public List<BannerListModel.TransferBean.SylbsBean> getStringList() {
        return mStringList;
    }

    public void setStringList(List<BannerListModel.TransferBean.SylbsBean> stringList) {
        mStringList = stringList;
    }

    public GuideListModel.TransferBean.CyrylbsBean getMCyrylbsBean() {
        return MCyrylbsBean;
    }

    public void setMCyrylbsBean(GuideListModel.TransferBean.CyrylbsBean cyrylbsBean) {
        MCyrylbsBean = cyrylbsBean;
    }
}
