/*
 * Delivery-address bean: the address id, recipient name and mobile, province, city and area names,
 * district number, street text and default flag. It is Serializable so the whole object can go
 * into an Intent extra, and its accessors do no checking.
 */
package com.f2c.changjiw.entity.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 收货地址. Parsed with Gson (address list) and fastjson (default address), and passed as the
 * "address" extra. areaDistNo is the area number of its district; the key of the default flag is
 * "isDefault" for both parsers.
 */
public class Address implements Serializable {
	/**
	 * Pinned to 1L so an Address serialized into an extra still matches this class after fields
	 * change.
	 */
	private static final long serialVersionUID = 1L;
	private String refrenceId;
	private String userName;
	private String userMobile;
	private String provinceName;
	private String cityName;
	private String areaName;
	/**
	 * Int district number; 0 when the reply leaves it out.
	 */
	private int areaDistNo;
	private String userAddress;
	/**
	 * fastjson names a boolean property from the isDefault()/setDefault() pair, which would give
	 * the key "default". The annotation keeps the key "isDefault", the same one Gson takes from
	 * the field name.
	 */
	@JSONField(name = "isDefault")
	private boolean isDefault;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getAreaDistNo() {
		return areaDistNo;
	}

	public void setAreaDistNo(int areaDistNo) {
		this.areaDistNo = areaDistNo;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
