package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: how often fixes come and whether
 * they carry an address. The stand-in reports bd09ll coordinates whatever the type asked for.
 */
public class LocationClientOption {
    int scanSpan;
    boolean isNeedAddress;

    /**
     * Ignored here; the real option decides whether the client may use GPS.
     */
    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
