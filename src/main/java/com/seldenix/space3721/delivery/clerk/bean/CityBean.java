/*
 * Pairs a city's numeric id with its name through plain getters and setters; an unset id reads as
 * 0.
 */
package com.seldenix.space3721.delivery.clerk.bean;

/**
 * One open city.
 */
public class CityBean {
    private int cityId;
    private String cityName;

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
}
