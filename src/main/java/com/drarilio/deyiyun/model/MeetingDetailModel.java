/*
 * Holds a response made of a status string, a transfer payload and a list of code/value message
 * entries, with plain getters and setters and no logic. The payload nests one YjshyMxxxDtoBean
 * that carries an int conut, the dsje string and two string lists. Nothing here validates or
 * defaults the data, so any field may be null, or 0 for the int, until a setter or a mapper fills
 * it.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class MeetingDetailModel {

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

    /**
     * Static nested, so it can be created without a MeetingDetailModel instance; its only content
     * is the yjshyMxxxDto object.
     */
    public static class TransferBean {

        private YjshyMxxxDtoBean yjshyMxxxDto;

        public YjshyMxxxDtoBean getYjshyMxxxDto() {
            return yjshyMxxxDto;
        }

        public void setYjshyMxxxDto(YjshyMxxxDtoBean yjshyMxxxDto) {
            this.yjshyMxxxDto = yjshyMxxxDto;
        }

        public static class YjshyMxxxDtoBean {

            /**
             * Primitive int, so it reads 0 when never set instead of null.
             */
            private int conut;
            private String dsje;
            /**
             * sjjdList and gkrsList are held separately; nothing here keeps their sizes in step or
             * checks them for null.
             */
            private List<String> sjjdList;
            private List<String> gkrsList;

            public int getConut() {
                return conut;
            }

            public void setConut(int conut) {
                this.conut = conut;
            }

            public String getDsje() {
                return dsje;
            }

            public void setDsje(String dsje) {
                this.dsje = dsje;
            }

            public List<String> getSjjdList() {
                return sjjdList;
            }

            public void setSjjdList(List<String> sjjdList) {
                this.sjjdList = sjjdList;
            }

            public List<String> getGkrsList() {
                return gkrsList;
            }

            public void setGkrsList(List<String> gkrsList) {
                this.gkrsList = gkrsList;
            }
        }
    }

    /**
     * Each entry is a plain code/value pair of strings, and this class offers no lookup by code.
     */
    public static class MessageListBean {

        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
