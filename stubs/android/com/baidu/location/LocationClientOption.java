// Stand-in for the Baidu location SDK: the options a LocationClient is configured with.
// They are recorded; only the address / description flags change what a fix contains.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private String addrType = "";
    private int scanSpan = 0;
    private boolean openGps = false;
    private boolean disableCache = false;
    private boolean needAddress = false;
    private boolean needLocationDescribe = false;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    /** "all" asks for the address, like setIsNeedAddress(true). */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void disableCache(boolean disable) {
        this.disableCache = disable;
    }

    public void setIsNeedAddress(boolean need) {
        this.needAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        this.needLocationDescribe = need;
    }

    boolean wantsAddress() {
        return needAddress || "all".equals(addrType);
    }

    boolean wantsLocationDescribe() {
        return needLocationDescribe;
    }
}
