/*
 * A serializable mutable record with twenty fields and an attached list of detail records of the
 * inner type QzdtnrmxlbBean. Each accessor only reads or replaces one field, with no validation,
 * copying or derived values, so the object holds exactly what was last set. The inner type is not
 * static, so each detail instance is tied to an outer TjdtlbBean and must be created from one.
 * Java serialization of a detail also writes its enclosing record.
 */
package com.drarilio.deyiyun.model;

import java.io.Serializable;
import java.util.List;

public class TjdtlbBean implements Serializable {

    /**
     * A primitive int, so it reads 0 when never set, unlike the String fields, which read null.
     */
    private int id;
    private String dtid;
    private String yhdm;
    private String yhmc;
    private String yhtxdz;
    private String qzid;
    /**
     * Declared as Object, so Java serialization succeeds only if the runtime value stored here is
     * null or itself Serializable; otherwise writeObject throws NotSerializableException. The same
     * rule applies to gxsj below.
     */
    private Object mkid;
    private String wznr;
    /**
     * These and the other String fields are stored exactly as given, and nothing here checks their
     * format. Any parsing into other types is left to callers.
     */
    private String sfxs;
    private String sfzd;
    private String cjsj;
    private Object gxsj;
    private String sfrq;
    private String plsl;
    private String dzsl;
    private String cyzt;
    private String qzmc;
    private String dzzt;
    private String rqsh;
    /**
     * Java serialization writes this list along with the record, so the list implementation and
     * its elements must be Serializable. Each element is an inner-class instance that carries a
     * reference to an enclosing TjdtlbBean, which need not be this one.
     */
    private List<QzdtnrmxlbBean> qzdtnrmxlb;

    public String getRqsh() {
        return rqsh;
    }

    public void setRqsh(String rqsh) {
        this.rqsh = rqsh;
    }

    public String getCyzt() {
        return cyzt;
    }

    public void setCyzt(String cyzt) {
        this.cyzt = cyzt;
    }

    public String getDzzt() {
        return dzzt;
    }

    public void setDzzt(String dzzt) {
        this.dzzt = dzzt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDtid() {
        return dtid;
    }

    public void setDtid(String dtid) {
        this.dtid = dtid;
    }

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

    public String getYhtxdz() {
        return yhtxdz;
    }

    public void setYhtxdz(String yhtxdz) {
        this.yhtxdz = yhtxdz;
    }

    public String getQzid() {
        return qzid;
    }

    public void setQzid(String qzid) {
        this.qzid = qzid;
    }

    public Object getMkid() {
        return mkid;
    }

    public void setMkid(Object mkid) {
        this.mkid = mkid;
    }

    public String getWznr() {
        return wznr;
    }

    public void setWznr(String wznr) {
        this.wznr = wznr;
    }

    public String getSfxs() {
        return sfxs;
    }

    public void setSfxs(String sfxs) {
        this.sfxs = sfxs;
    }

    public String getSfzd() {
        return sfzd;
    }

    public void setSfzd(String sfzd) {
        this.sfzd = sfzd;
    }

    public String getCjsj() {
        return cjsj;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

    public Object getGxsj() {
        return gxsj;
    }

    public void setGxsj(Object gxsj) {
        this.gxsj = gxsj;
    }

    public String getSfrq() {
        return sfrq;
    }

    public void setSfrq(String sfrq) {
        this.sfrq = sfrq;
    }

    public String getPlsl() {
        return plsl;
    }

    public void setPlsl(String plsl) {
        this.plsl = plsl;
    }

    public String getDzsl() {
        return dzsl;
    }

    public void setDzsl(String dzsl) {
        this.dzsl = dzsl;
    }

    public String getQzmc() {
        return qzmc;
    }

    public void setQzmc(String qzmc) {
        this.qzmc = qzmc;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this record.
     */
    public List<QzdtnrmxlbBean> getQzdtnrmxlb() {
        return qzdtnrmxlb;
    }

    public void setQzdtnrmxlb(List<QzdtnrmxlbBean> qzdtnrmxlb) {
        this.qzdtnrmxlb = qzdtnrmxlb;
    }

    /**
     * A non-static inner class: each instance needs an enclosing TjdtlbBean, is created as
     * outer.new QzdtnrmxlbBean(), and holds a hidden reference to that outer object. Its implicit
     * constructor takes the enclosing instance as a hidden argument, so it has no true no-argument
     * constructor.
     */
    public class QzdtnrmxlbBean implements Serializable{

        private int id;
        /**
         * Both this record and the enclosing one have a dtid field; nothing here checks that the
         * two values match.
         */
        private String dtid;
        private String ytptdz;
        private String ytpkey;
        private String sltpkey;
        private String spljdz;
        private String wzdz;
        private String wzbt;
        private String zbid;
        private String zbfmdz;
        private String dtlx;
        private String cjsj;
        private String ytpdz;
        private String ytpsltdz;
        /**
         * The outer gxsj is declared as Object but this one is a String, so the same field name
         * holds different types at the two levels.
         */
        private String gxsj;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDtid() {
            return dtid;
        }

        public void setDtid(String dtid) {
            this.dtid = dtid;
        }

        public String getYtptdz() {
            return ytptdz;
        }

        public void setYtptdz(String ytptdz) {
            this.ytptdz = ytptdz;
        }

        public String getYtpkey() {
            return ytpkey;
        }

        public void setYtpkey(String ytpkey) {
            this.ytpkey = ytpkey;
        }

        public String getSltpkey() {
            return sltpkey;
        }

        public void setSltpkey(String sltpkey) {
            this.sltpkey = sltpkey;
        }

        public String getSpljdz() {
            return spljdz;
        }

        public void setSpljdz(String spljdz) {
            this.spljdz = spljdz;
        }

        public String getWzdz() {
            return wzdz;
        }

        public void setWzdz(String wzdz) {
            this.wzdz = wzdz;
        }

        public String getWzbt() {
            return wzbt;
        }

        public void setWzbt(String wzbt) {
            this.wzbt = wzbt;
        }

        public String getZbid() {
            return zbid;
        }

        public void setZbid(String zbid) {
            this.zbid = zbid;
        }

        public String getZbfmdz() {
            return zbfmdz;
        }

        public void setZbfmdz(String zbfmdz) {
            this.zbfmdz = zbfmdz;
        }

        public String getDtlx() {
            return dtlx;
        }

        public void setDtlx(String dtlx) {
            this.dtlx = dtlx;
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

        public String getYtpdz() {
            return ytpdz;
        }

        public void setYtpdz(String ytpdz) {
            this.ytpdz = ytpdz;
        }

        public String getYtpsltdz() {
            return ytpsltdz;
        }

        public void setYtpsltdz(String ytpsltdz) {
            this.ytpsltdz = ytpsltdz;
        }
    }
}
