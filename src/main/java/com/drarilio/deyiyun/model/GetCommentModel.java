/*
 * Holds a response envelope of status, transfer and messageList. The transfer carries a totalSize
 * count and a list of SpplsBean records, and each SpplsBean owns its own list of PlhfsBean
 * records. Data goes three levels deep, TransferBean then SpplsBean then PlhfsBean, with plain
 * getters and setters at every level and no logic. Unlike the outer TransferBean, SpplsBean and
 * PlhfsBean are inner classes, so each instance is bound to an instance of the class that encloses
 * it.
 */
package com.drarilio.deyiyun.model;

import java.io.Serializable;
import java.util.List;

public class GetCommentModel {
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
         * Kept apart from sppls and not tied to the list's size, so the two can differ: for
         * example, totalSize 40 with a sppls list of 10.
         */
        private int totalSize;
        /**
         * Null until setSppls is called; the getter hands back the stored list itself.
         */
        private List<SpplsBean> sppls;

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        public List<SpplsBean> getSppls() {
            return sppls;
        }

        public void setSppls(List<SpplsBean> sppls) {
            this.sppls = sppls;
        }

        /**
         * Inner (non-static) class, so outside code must create it from a TransferBean instance,
         * as in transfer.new SpplsBean(). Every instance keeps a reference to that TransferBean.
         */
        public class SpplsBean implements Serializable{
            private String plid;
            private String hyid;
            private String plrdm;
            private String plrmc;
            private String plrtx;
            private String plnr;
            private String plsj;
            /**
             * Typed Object, unlike the String fields beside it, so callers must check its runtime
             * type before use.
             */
            private Object gxsj;
            /**
             * Each SpplsBean holds its own list, which is null until setPlhfs runs.
             */
            private List<PlhfsBean> plhfs;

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

            public List<PlhfsBean> getPlhfs() {
                return plhfs;
            }

            public void setPlhfs(List<PlhfsBean> plhfs) {
                this.plhfs = plhfs;
            }

            /**
             * Nested one level deeper as an inner class of SpplsBean, so creating one needs a
             * SpplsBean instance s, as in s.new PlhfsBean(). That s itself needs a TransferBean.
             */
            public class PlhfsBean implements Serializable{
                /**
                 * Primitive int, so it reads 0 when never set, while the String fields read null.
                 */
                private int id;
                /**
                 * A separate field from the enclosing SpplsBean's plid. Inside PlhfsBean, plid and
                 * gxsj name this class's own fields, and the outer ones are reachable only as
                 * SpplsBean.this.plid and SpplsBean.this.gxsj.
                 */
                private String plid;
                private String hfid;
                private String hfrdm;
                private String hfrmc;
                private String hfrtx;
                private String hfnr;
                private String hfsj;
                private Object gxsj;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getHfid() {
                    return hfid;
                }

                public void setHfid(String hfid) {
                    this.hfid = hfid;
                }

                public String getPlid() {
                    return plid;
                }

                public void setPlid(String plid) {
                    this.plid = plid;
                }

                public String getHfrdm() {
                    return hfrdm;
                }

                public void setHfrdm(String hfrdm) {
                    this.hfrdm = hfrdm;
                }

                public String getHfrmc() {
                    return hfrmc;
                }

                public void setHfrmc(String hfrmc) {
                    this.hfrmc = hfrmc;
                }

                public String getHfrtx() {
                    return hfrtx;
                }

                public void setHfrtx(String hfrtx) {
                    this.hfrtx = hfrtx;
                }

                public String getHfnr() {
                    return hfnr;
                }

                public void setHfnr(String hfnr) {
                    this.hfnr = hfnr;
                }

                public String getHfsj() {
                    return hfsj;
                }

                public void setHfsj(String hfsj) {
                    this.hfsj = hfsj;
                }

                public Object getGxsj() {
                    return gxsj;
                }

                public void setGxsj(Object gxsj) {
                    this.gxsj = gxsj;
                }
            }
        }
    }
}
