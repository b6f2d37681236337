/*
 * Plain holder: each getter returns exactly what its setter last stored, and both fields stay null
 * until set, so a reply without messages leaves getMessageList null rather than empty.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of user/yhbdqz (bind a device user to a circle); only status and messages are read.
 */
public class BindingModel {

    private String status;
    /**
     * Element type is the package-level MessageListBean, since this class declares no nested one
     * of that name.
     */
    private List<MessageListBean> messageList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageListBean> messageList) {
        this.messageList = messageList;
    }
}
