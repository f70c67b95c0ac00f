/*
 * One logistics company entry pairing its primary key with its display name; FreightCompaniesRes
 * carries these in its data list.
 */
package com.f2c.changjiw.entity.common;

public class LogisticsCompanyInfo {
    private String refrenceId;      // 物流公司主键
    private String companyName;     // 物流公司名称

    public String getRefrenceId() {
        return refrenceId;
    }

    public void setRefrenceId(String refrenceId) {
        this.refrenceId = refrenceId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
