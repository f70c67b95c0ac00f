/*
 * Fields of a new delivery address for user uid: the recipient's name and mobile, the int areaNo
 * and the street text.
 */
package com.f2c.changjiw.entity.user;

/**
 * 新增收货地址请求; areaNo is the district's area number.
 */
public class AddAddressReq {
	private String uid;
	private String userName;
	private String userMobile;
	/**
	 * An int, so a district never chosen leaves it at 0; the request carries no province or city
	 * names, only this number.
	 */
	private int areaNo;
	private String userAddress;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public int getAreaNo() {
		return areaNo;
	}

	public void setAreaNo(int areaNo) {
		this.areaNo = areaNo;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}
}
