/*
 * Top level of the area tree in AreaRes.data: areaNo is its numeric code, and cities holds the
 * next level down, each City holding its districts in turn.
 */
package com.f2c.changjiw.entity.common;

import java.util.List;

/**
 * 省 (province) with its cities.
 */
public class Area {
    private int areaNo;
    private String areaName;
    private List<City> cities;

    public int getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(int areaNo) {
        this.areaNo = areaNo;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
