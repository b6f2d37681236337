/*
 * Holds a response envelope whose transfer payload is a list of ZdmxBean records, each made of an
 * int id and eleven string fields. This model nests its own MessageListBean, a code/value pair, so
 * inside this class that simple name means BillModel.MessageListBean. All the types only hold
 * values: getters return stored references and setters overwrite them, with no checks, defaults or
 * derived values.
 */
package com.drarilio.deyiyun.model;

import java.util.List;

public class BillModel {

    private String status;
    private TransferBean transfer;
    /**
     * Resolves to the nested MessageListBean declared below, so this list is not interchangeable
     * with a list of another model's MessageListBean.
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

    public static class TransferBean {
        /**
         * setZdmx stores the caller's list reference as given and does not copy it, so later
         * changes to that list show through getZdmx.
         */
        private List<ZdmxBean> zdmx;

        public List<ZdmxBean> getZdmx() {
            return zdmx;
        }

        public void setZdmx(List<ZdmxBean> zdmx) {
            this.zdmx = zdmx;
        }

        /**
         * Static nested class, so a record can be created without a BillModel or TransferBean
         * instance.
         */
        public static class ZdmxBean {

            private int id;
            /**
             * Every field except id is a String, so values are kept exactly as received, and any
             * numeric or date use needs parsing by the caller.
             */
            private String zdid;
            private String spid;
            private String spms;
            private String zdssr;
            private String zdlx;
            private String zdcj;
            private String cjms;
            private String dcje;
            private String zdzt;
            private String cjsj;
            private String ljsc;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getZdid() {
                return zdid;
            }

            public void setZdid(String zdid) {
                this.zdid = zdid;
            }

            public String getSpid() {
                return spid;
            }

            public void setSpid(String spid) {
                this.spid = spid;
            }

            public String getSpms() {
                return spms;
            }

            public void setSpms(String spms) {
                this.spms = spms;
            }

            public String getZdssr() {
                return zdssr;
            }

            public void setZdssr(String zdssr) {
                this.zdssr = zdssr;
            }

            public String getZdlx() {
                return zdlx;
            }

            public void setZdlx(String zdlx) {
                this.zdlx = zdlx;
            }

            public String getZdcj() {
                return zdcj;
            }

            public void setZdcj(String zdcj) {
                this.zdcj = zdcj;
            }

            public String getCjms() {
                return cjms;
            }

            public void setCjms(String cjms) {
                this.cjms = cjms;
            }

            public String getDcje() {
                return dcje;
            }

            public void setDcje(String dcje) {
                this.dcje = dcje;
            }

            public String getZdzt() {
                return zdzt;
            }

            public void setZdzt(String zdzt) {
                this.zdzt = zdzt;
            }

            public String getCjsj() {
                return cjsj;
            }

            public void setCjsj(String cjsj) {
                this.cjsj = cjsj;
            }

            public String getLjsc() {
                return ljsc;
            }

            public void setLjsc(String ljsc) {
                this.ljsc = ljsc;
            }
        }
    }

    /**
     * Plain code/value pair with no behavior; both fields start null.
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
