/*
 * Holds a status, a transfer payload and a message list; the payload carries an int totalSize and
 * a list of WdplxxBean entries. Each WdplxxBean keeps its own string fields, a loosely typed gxsj,
 * a nested MeetingListModel record in zbjl and a list of unspecified element type in plhfs. No
 * method computes anything; every value passes through its getter and setter unchanged.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class MeetingMsgModel {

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
         * Stored apart from wdplxx, so nothing ties it to wdplxx.size(); it reads 0 when unset.
         */
        private int totalSize;

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        private List<WdplxxBean> wdplxx;

        public List<WdplxxBean> getWdplxx() {
            return wdplxx;
        }

        public void setWdplxx(List<WdplxxBean> wdplxx) {
            this.wdplxx = wdplxx;
        }

        /**
         * Static nested, so instances need no enclosing TransferBean or MeetingMsgModel.
         */
        public static class WdplxxBean {

            private String plid;
            private String hyid;
            private String plrdm;
            private String plrmc;
            private String plrtx;
            private String plnr;
            private String plsj;
            /**
             * Typed as Object, unlike the string fields beside it, so any value can be stored and
             * readers must check the runtime type before casting.
             */
            private Object gxsj;
            /**
             * Reuses MeetingListModel, whose only constructor needs type and type_skip; code that
             * builds this value directly must supply both.
             */
            private MeetingListModel zbjl;
            /**
             * Wildcard list: elements can be read only as Object, and nothing but null can be
             * added through this reference.
             */
            private List<?> plhfs;

            public String getPlid() {
                return plid;
            }

            public void setPlid(String plid) {
                this.plid = plid;
            }

            public String getHyid() {
                return hyid;
            }

            public void setHyid(String hyid) {
                this.hyid = hyid;
            }

            public String getPlrdm() {
                return plrdm;
            }

            public void setPlrdm(String plrdm) {
                this.plrdm = plrdm;
            }

            public String getPlrmc() {
                return plrmc;
            }

            public void setPlrmc(String plrmc) {
                this.plrmc = plrmc;
            }

            public String getPlrtx() {
                return plrtx;
            }

            public void setPlrtx(String plrtx) {
                this.plrtx = plrtx;
            }

            public String getPlnr() {
                return plnr;
            }

            public void setPlnr(String plnr) {
                this.plnr = plnr;
            }

            public String getPlsj() {
                return plsj;
            }

            public void setPlsj(String plsj) {
                this.plsj = plsj;
            }

            public Object getGxsj() {
                return gxsj;
            }

            public void setGxsj(Object gxsj) {
                this.gxsj = gxsj;
            }

            public MeetingListModel getZbjl() {
                return zbjl;
            }

            public void setZbjl(MeetingListModel zbjl) {
                this.zbjl = zbjl;
            }


            public List<?> getPlhfs() {
                return plhfs;
            }

            public void setPlhfs(List<?> plhfs) {
                this.plhfs = plhfs;
            }

        }
    }

}
