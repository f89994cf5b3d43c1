/*
 * Holds the bypass setting for one defence zone as a zone number and an on/off flag, with plain
 * getters and setters and no serialization.
 */
package com.tech.struct;

/**
 *  <Data update> 防区旁路数据结构
 */
public class StructByway {
    private int areaNo;
    private boolean bypassEnable;

    public int getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(int areaNo) {
        this.areaNo = areaNo;
    }

    public boolean isBypassEnable() {
        return bypassEnable;
    }

    public void setBypassEnable(boolean bypassEnable) {
        this.bypassEnable = bypassEnable;
    }
}
