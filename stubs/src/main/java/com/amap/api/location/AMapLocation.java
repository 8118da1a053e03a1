package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location fix (see AMapLocationClient): a platform Location with the address
 * parts and, for a failed fix, an error code other than 0 and its text.
 */
public class AMapLocation extends Location {

    public static final int LOCATION_TYPE_GPS = 1;
    /**
     * Package-private in this stub, unlike the AMap location SDK, where LOCATION_TYPE_WIFI is
     * public.
     */
    static final int LOCATION_TYPE_WIFI = 5;

    private String address;
    private String province;
    private String city;
    private String district;
    private String street;
    private String poiName;
    private String aoiName;
    private int errorCode;
    private String errorInfo = "success";
    private int locationType;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    void setArea(String province, String city, String district, String street, String poiName, String aoiName) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.poiName = poiName;
        this.aoiName = aoiName;
    }

    void setError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setLocationType(int locationType) {
        this.locationType = locationType;
    }
}
