package com.seldenix.space3721.delivery.clerk.bean;

/**
 * The chosen or located city, kept by AppData as JSON. The coordinates have setters only:
 * nothing reads them back, so the stored JSON holds cityId and cityName.
 */
public class LocationInfoBean {
    private int cityId;
    private String cityName;
    private double latitude;
    private double longitude;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
