/*
 * Holds a reply that nests chat history four levels deep: payload, then one entry per sender with
 * a list of bodies, then a body with a type string and a content bean holding text. Reading one
 * text means getTransfer(), getImGroupMsgList().get(i), getMsgBodyList().get(j), getMsgContent(),
 * getText(), and any link in that chain can be null. All classes are mutable beans filled through
 * setters, with no validation.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of live/getImGroupMsgForApp: the recent group chat messages of a meeting.
 */
public class LiveGroupMsgModel {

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

        private List<ImGroupMsgListBean> imGroupMsgList;

        public List<ImGroupMsgListBean> getImGroupMsgList() {
            return imGroupMsgList;
        }

        public void setImGroupMsgList(List<ImGroupMsgListBean> imGroupMsgList) {
            this.imGroupMsgList = imGroupMsgList;
        }

        public static class ImGroupMsgListBean {

            private String yhdm;
            private String yhmc;
            /**
             * One sender entry can hold several bodies, so a sender's messages are grouped here
             * rather than repeated per body.
             */
            private List<MsgBodyListBean> msgBodyList;

            public String getYhdm() {
                return yhdm;
            }

            public void setYhdm(String yhdm) {
                this.yhdm = yhdm;
            }

            public String getYhmc() {
                return yhmc;
            }

            public void setYhmc(String yhmc) {
                this.yhmc = yhmc;
            }

            public List<MsgBodyListBean> getMsgBodyList() {
                return msgBodyList;
            }

            public void setMsgBodyList(List<MsgBodyListBean> msgBodyList) {
                this.msgBodyList = msgBodyList;
            }

            public static class MsgBodyListBean {

                /**
                 * A plain string, not an enum; nothing here restricts its values, so code telling
                 * bodies apart has to compare the text.
                 */
                private String msgType;
                private MsgContentBean msgContent;

                public String getMsgType() {
                    return msgType;
                }

                public void setMsgType(String msgType) {
                    this.msgType = msgType;
                }

                public MsgContentBean getMsgContent() {
                    return msgContent;
                }

                public void setMsgContent(MsgContentBean msgContent) {
                    this.msgContent = msgContent;
                }

                /**
                 * Has only a text field, so a body whose content carries anything else keeps just
                 * its text here.
                 */
                public static class MsgContentBean {

                    /**
                     * Null when not set, independent of msgType; nothing ties the two together.
                     */
                    private String text;

                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }
                }
            }
        }
    }
}
