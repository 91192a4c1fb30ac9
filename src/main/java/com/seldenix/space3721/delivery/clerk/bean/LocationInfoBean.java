package com.seldenix.space3721.delivery.clerk.bean;

import java.io.Serializable;

/**
 * The chosen or located city, kept by AppData.
 */
public class LocationInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
