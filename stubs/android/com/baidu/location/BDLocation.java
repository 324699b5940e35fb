// Stand-in for the Baidu location SDK: one location fix. Here it is built by LocationClient
// from the fixed point configured on the device (see LocationClient).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String district;
    private final String street;
    private final String locationDescribe;

    BDLocation(int locType, double latitude, double longitude,
               String district, String street, String locationDescribe) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.district = district;
        this.street = street;
        this.locationDescribe = locationDescribe;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** District name, or null when the option did not ask for an address. */
    public String getDistrict() {
        return district;
    }

    /** Street name, or null when the option did not ask for an address. */
    public String getStreet() {
        return street;
    }

    /** Location description, or null when the option did not ask for one. */
    public String getLocationDescribe() {
        return locationDescribe;
    }
}
