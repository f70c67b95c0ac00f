/*
 * Leaf of the area tree, with only a numeric code and a name and no child list, unlike Area and
 * City.
 */
package com.f2c.changjiw.entity.common;

/**
 * 区县 (district) of a City.
 */
public class District {
    private int areaNo;
    private String areaName;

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
}
