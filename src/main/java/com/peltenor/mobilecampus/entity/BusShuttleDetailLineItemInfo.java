/*
 * Describes one stop on a shuttle line: station ID and name, an image address, an arrival time
 * text and a _totals count. All five are set through the only constructor and can be changed one
 * at a time through setters; toString prints all five.
 */
package com.peltenor.mobilecampus.entity;

/**
 * 校车信息实体类--车次
 */
public class BusShuttleDetailLineItemInfo {

    /**
     * Integer rather than int, so null is allowed here and in _totals; unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer BusStationID;      //车站ID
    private String BusStationName;     //站名
    private String ImageUrl;           //图片地址
    private String ArrivalTime;        //时间
    private Integer _totals;

    /**
     * There is no no-argument constructor, so every instance needs all five values, any of which
     * may be null.
     */
    public BusShuttleDetailLineItemInfo(Integer busStationID, String busStationName,
                                        String imageUrl, String arrivalTime, Integer _totals) {
        BusStationID = busStationID;
        BusStationName = busStationName;
        ImageUrl = imageUrl;
        ArrivalTime = arrivalTime;
        // this. is needed because the parameter has the field's name; without it the field would
        // stay null.
        this._totals = _totals;
    }

    public Integer getBusStationID() {
        return BusStationID;
    }

    public void setBusStationID(Integer busStationID) {
        BusStationID = busStationID;
    }

    public String getBusStationName() {
        return BusStationName;
    }

    public void setBusStationName(String busStationName) {
        BusStationName = busStationName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public Integer get_totals() {
        return _totals;
    }

    public void set_totals(Integer _totals) {
        this._totals = _totals;
    }

    @Override
    public String toString() {
        return "BusShuttleDetailLineItemInfo [BusStationID=" + BusStationID
                + ", BusStationName=" + BusStationName + ", ImageUrl=" + ImageUrl
                + ", ArrivalTime=" + ArrivalTime + ", _totals=" + _totals + "]";
    }
}
