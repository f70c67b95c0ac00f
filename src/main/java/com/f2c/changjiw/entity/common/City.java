/*
 * Middle level of the area tree, with the same areaNo and areaName pair as Area and District plus
 * a list of districts. The accessors spell that property districtes, so that spelling is its
 * property name.
 */
package com.f2c.changjiw.entity.common;

import java.util.List;

/**
 * 市 (city) of an Area, with its districts.
 */
public class City {
    private int areaNo;
    private String areaName;
    private List<District> districtes;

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

    public List<District> getDistrictes() {
        return districtes;
    }

    public void setDistrictes(List<District> districtes) {
        this.districtes = districtes;
    }
}
