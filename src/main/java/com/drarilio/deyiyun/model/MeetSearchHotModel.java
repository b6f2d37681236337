/*
 * Holds a parsed response in the common status, transfer, messageList shape. Its TransferBean
 * carries two lists, rmksDTOS and rmyyDTOS, where each element pairs one String with an int sl.
 * The accessors only store and return references, so the lists are shared rather than copied, and
 * a list that was never set stays null.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class MeetSearchHotModel {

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
        private List<RmksDTOSBean> rmksDTOS;
        private List<RmyyDTOSBean> rmyyDTOS;

        public List<RmksDTOSBean> getRmksDTOS() {
            return rmksDTOS;
        }

        public void setRmksDTOS(List<RmksDTOSBean> rmksDTOS) {
            this.rmksDTOS = rmksDTOS;
        }

        public List<RmyyDTOSBean> getRmyyDTOS() {
            return rmyyDTOS;
        }

        public void setRmyyDTOS(List<RmyyDTOSBean> rmyyDTOS) {
            this.rmyyDTOS = rmyyDTOS;
        }

        /**
         * RmksDTOSBean and RmyyDTOSBean have the same shape, a String plus an int sl, but they are
         * separate classes with no common supertype other than Object. Code handling both
         * therefore needs two paths or a conversion.
         */
        public static class RmksDTOSBean {

            private String ksmc;
            /**
             * Primitive int, so an element whose sl was never set reads 0. For example, a record
             * with only ksmc set returns 0 from getSl().
             */
            private int sl;

            public String getKsmc() {
                return ksmc;
            }

            public void setKsmc(String ksmc) {
                this.ksmc = ksmc;
            }

            public int getSl() {
                return sl;
            }

            public void setSl(int sl) {
                this.sl = sl;
            }
        }

        public static class RmyyDTOSBean {

            private int sl;
            private String yymc;

            public String getYymc() {
                return yymc;
            }

            public void setYymc(String yymc) {
                this.yymc = yymc;
            }

            public int getSl() {
                return sl;
            }

            public void setSl(int sl) {
                this.sl = sl;
            }
        }
    }
}
