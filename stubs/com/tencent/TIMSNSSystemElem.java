package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's friendship notice element (in the System conversation).
 */
public class TIMSNSSystemElem extends TIMElem {
    private final TIMSNSSystemType subType;
    private final List<TIMSNSChangeInfo> changeInfoList;

    TIMSNSSystemElem(TIMSNSSystemType subType, List<TIMSNSChangeInfo> changeInfoList) {
        type = TIMElemType.SNSTips;
        this.subType = subType;
        this.changeInfoList = changeInfoList;
    }

    public TIMSNSSystemType getSubType() {
        return subType;
    }

    public List<TIMSNSChangeInfo> getChangeInfoList() {
        return changeInfoList;
    }
}
