/*
 * Wraps the same envelope of status, TransferBean and MessageListBean list around a deeper tree.
 * TransferBean holds one YzbbhDTOBean. That bean carries new_bbh, old_bbh, qzgx and a list of
 * HlSysGxrzsBean entries. A single entry is reached with
 * getTransfer().getYzbbhDTO().getHlSysGxrzs().get(i), and each link can be null. Accessors only
 * store and return values, so no comparison of new_bbh with old_bbh happens here.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class UpdateAppModel {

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
     * Static nested, like the beans inside it, so none needs an outer instance to be created.
     */
    public static class TransferBean {

        private YzbbhDTOBean yzbbhDTO;

        public YzbbhDTOBean getYzbbhDTO() {
            return yzbbhDTO;
        }

        public void setYzbbhDTO(YzbbhDTOBean yzbbhDTO) {
            this.yzbbhDTO = yzbbhDTO;
        }

        public static class YzbbhDTOBean {

            /**
             * The underscore stays in the accessor names, getNew_bbh and getOld_bbh; renaming a
             * field without its pair of accessors splits the naming pattern used by the rest of
             * the class.
             */
            private String new_bbh;
            private String old_bbh;
            /**
             * This qzgx is separate from the qzgx field of each HlSysGxrzsBean; setting one leaves
             * the others unchanged.
             */
            private String qzgx;
            /**
             * The list is stored and returned by reference and may be null or empty, so code that
             * iterates it must handle both cases.
             */
            private List<HlSysGxrzsBean> hlSysGxrzs;

            public String getOld_bbh() {
                return old_bbh;
            }

            public void setOld_bbh(String old_bbh) {
                this.old_bbh = old_bbh;
            }

            public String getNew_bbh() {
                return new_bbh;
            }

            public void setNew_bbh(String new_bbh) {
                this.new_bbh = new_bbh;
            }


            public String getQzgx() {
                return qzgx;
            }

            public void setQzgx(String qzgx) {
                this.qzgx = qzgx;
            }

            public List<HlSysGxrzsBean> getHlSysGxrzs() {
                return hlSysGxrzs;
            }

            public void setHlSysGxrzs(List<HlSysGxrzsBean> hlSysGxrzs) {
                this.hlSysGxrzs = hlSysGxrzs;
            }

            /**
             * One element of hlSysGxrzs; each element carries its own bbh and qzgx, which may
             * differ from the enclosing YzbbhDTOBean values.
             */
            public static class HlSysGxrzsBean {

                /**
                 * id is the only primitive and defaults to 0; the nine String fields default to
                 * null.
                 */
                private int id;
                private String dm;
                private String mc;
                private String bbh;
                private String gxnr;
                private String qzgx;
                private String gxz;
                private String cjsj;
                private String gxsj;
                private String gxdz;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getDm() {
                    return dm;
                }

                public void setDm(String dm) {
                    this.dm = dm;
                }

                public String getMc() {
                    return mc;
                }

                public void setMc(String mc) {
                    this.mc = mc;
                }

                public String getBbh() {
                    return bbh;
                }

                public void setBbh(String bbh) {
                    this.bbh = bbh;
                }

                public String getGxnr() {
                    return gxnr;
                }

                public void setGxnr(String gxnr) {
                    this.gxnr = gxnr;
                }

                public String getQzgx() {
                    return qzgx;
                }

                public void setQzgx(String qzgx) {
                    this.qzgx = qzgx;
                }

                public String getGxz() {
                    return gxz;
                }

                public void setGxz(String gxz) {
                    this.gxz = gxz;
                }

                public String getCjsj() {
                    return cjsj;
                }

                public void setCjsj(String cjsj) {
                    this.cjsj = cjsj;
                }

                public String getGxsj() {
                    return gxsj;
                }

                public void setGxsj(String gxsj) {
                    this.gxsj = gxsj;
                }

                public String getGxdz() {
                    return gxdz;
                }

                public void setGxdz(String gxdz) {
                    this.gxdz = gxdz;
                }
            }
        }
    }
}
