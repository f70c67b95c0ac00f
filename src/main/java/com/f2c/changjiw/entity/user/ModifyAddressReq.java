/*
 * The fields of a new-address request plus the refrenceId that picks which stored address to
 * replace. Each field is sent as set; there is no partial-update logic here.
 */
package com.f2c.changjiw.entity.user;

/**
 * 修改收货地址请求: the address refrenceId with its new fields.
 */
public class ModifyAddressReq {
	private String refrenceId;
	private String uid;
	private String userName;
	private String userMobile;
	/**
	 * Int district number, 0 if never set, under the same name areaNo used when adding.
	 */
	private int areaNo;
	private String userAddress;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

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
