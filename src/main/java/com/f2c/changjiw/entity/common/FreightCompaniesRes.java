/*
 * Response model extending BaseResp whose data field holds a list of LogisticsCompanyInfo entries,
 * null until set.
 */
package com.f2c.changjiw.entity.common;

import com.f2c.changjiw.entity.BaseResp;

import java.util.List;

public class FreightCompaniesRes extends BaseResp {

    private List<LogisticsCompanyInfo> data;

    public List<LogisticsCompanyInfo> getData() {
        return data;
    }

    public void setData(List<LogisticsCompanyInfo> data) {
        this.data = data;
    }
}
