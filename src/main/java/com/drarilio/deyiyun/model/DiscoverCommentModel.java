/*
 * A plain data holder for a comment payload: a status string, a TransferBean that wraps a list of
 * PlxxesBean entries, and a list of MessageListBean. Each PlxxesBean carries its own list of
 * PlhfsBean entries, so the data nests from this model to TransferBean to PlxxesBean to PlhfsBean.
 * The classes have nothing beyond getters and setters. Every field starts as null (or 0 for the
 * int id) until its setter runs, so readers must expect a null list at each level. Only the two
 * innermost classes implement Serializable.
 */
package com.drarilio.deyiyun.model;

import java.io.Serializable;
import java.util.List;

/**
 * This outer class is not Serializable, so Java serialization of a whole instance fails; serialize
 * its PlxxesBean or PlhfsBean entries instead.
 */
public class DiscoverCommentModel {

    /**
     * Kept as a raw string; no value is checked or parsed here.
     */
    private String status;
    private TransferBean transfer;
    /**
     * The list reference is stored and returned as given, without copying, so changes made through
     * the getter reach this model.
     */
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
     * A static nested class, so it can be created without an enclosing DiscoverCommentModel
     * instance.
     */
    public static class TransferBean {
        private List<PlxxesBean> plxxes;

        public List<PlxxesBean> getPlxxes() {
            return plxxes;
        }

        public void setPlxxes(List<PlxxesBean> plxxes) {
            this.plxxes = plxxes;
        }

        /**
         * Serializable, but its fields are typed String, Object and List. Serializing an instance
         * succeeds only if the object held in gxsj, the list in plhfs and that list's elements are
         * serializable at run time; PlhfsBean is, while gxsj can hold any type.
         */
        public static class PlxxesBean implements Serializable {
            private String plid;
            private String zplx;
            private String zpid;
            private String plrdm;
            private String plrmc;
            private String plrtx;
            private String plnr;
            private String plsj;
            /**
             * Typed Object rather than String, unlike the other fields, so callers must check or
             * cast the runtime type before use.
             */
            private Object gxsj;
            /**
             * The nested PlhfsBean entries that belong to this entry; null until setPlhfs runs.
             */
            private List<PlhfsBean> plhfs;

            public String getPlid() {
                return plid;
            }

            public void setPlid(String plid) {
                this.plid = plid;
            }

            public String getZplx() {
                return zplx;
            }

            public void setZplx(String zplx) {
                this.zplx = zplx;
            }

            public String getZpid() {
                return zpid;
            }

            public void setZpid(String zpid) {
                this.zpid = zpid;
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
             * The innermost level. It adds an int id that reads as 0 until setId is called, so 0
             * cannot tell an unset id from a real zero.
             */
            public static class PlhfsBean implements Serializable {
                private int id;
                private String hfid;
                /**
                 * Shares its name with PlxxesBean's plid, but nothing in this class links the two;
                 * the value is only stored.
                 */
                private String plid;
                private String hflx;
                private String hfrdm;
                private String hfrmc;
                private String hfrtx;
                private String bhfrdm;
                private String bhfrmc;
                private String hfnr;
                private String hfsj;
                /**
                 * Object-typed like the outer gxsj; cast it before use.
                 */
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

                public String getHflx() {
                    return hflx;
                }

                public void setHflx(String hflx) {
                    this.hflx = hflx;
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

                public String getBhfrdm() {
                    return bhfrdm;
                }

                public void setBhfrdm(String bhfrdm) {
                    this.bhfrdm = bhfrdm;
                }

                public String getBhfrmc() {
                    return bhfrmc;
                }

                public void setBhfrmc(String bhfrmc) {
                    this.bhfrmc = bhfrmc;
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
