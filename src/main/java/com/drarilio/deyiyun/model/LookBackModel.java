/*
 * Holds a reply whose payload is a list of entries, each carrying a single URL string. Classes are
 * mutable beans with a default constructor and getter/setter pairs; nothing is validated and unset
 * parts stay null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of live/hyjlhkForApp/{hyid}: the replay files of a meeting.
 */
public class LookBackModel {

    private String status;
    private TransferBean transfer;
    private List<MessageListBean> messageList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public TransferBean getTransfer() {
        return transfer;
    }

    public void setTransfer(TransferBean transfer) {
        this.transfer = transfer;
    }

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageListBean> messageList) {
        this.messageList = messageList;
    }

    public static class TransferBean {

        /**
         * Null, not empty, when the payload lacks it; a meeting with several entries gives one
         * bean per entry, in list order.
         */
        private List<HlLiveZbhksBean> hlLiveZbhks;

        public List<HlLiveZbhksBean> getHlLiveZbhks() {
            return hlLiveZbhks;
        }

        public void setHlLiveZbhks(List<HlLiveZbhksBean> hlLiveZbhks) {
            this.hlLiveZbhks = hlLiveZbhks;
        }

        public static class HlLiveZbhksBean {

            /**
             * Kept as the raw string; no URL parsing or checks happen here.
             */
            private String wjljurl;

            public String getWjljurl() {
                return wjljurl;
            }

            public void setWjljurl(String wjljurl) {
                this.wjljurl = wjljurl;
            }
        }
    }
}
