/*
 * transfer carries yylbs, a list of hospitals with a yydm and a yymc each; a caller reads the list
 * in order and uses the two strings per entry. The list reference passes straight through getter
 * and setter, with no copy or sorting.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

/**
 * Reply of user/cxyylbForApp: the hospitals of a city.
 */
public class CityHospitalModel {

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
         * Null rather than empty when the reply omits it, so iterate only after a null check.
         */
        private List<YylbsBean> yylbs;

        public List<YylbsBean> getYylbs() {
            return yylbs;
        }

        public void setYylbs(List<YylbsBean> yylbs) {
            this.yylbs = yylbs;
        }

        public static class YylbsBean {

            /**
             * Both fields are strings; yydm is never parsed into a number here.
             */
            private String yydm;
            private String yymc;

            public String getYydm() {
                return yydm;
            }

            public void setYydm(String yydm) {
                this.yydm = yydm;
            }

            public String getYymc() {
                return yymc;
            }

            public void setYymc(String yymc) {
                this.yymc = yymc;
            }
        }
    }
}
