/*
 * Carries only the uid whose addresses are wanted; there are no paging fields.
 */
package com.f2c.changjiw.entity.user;

/**
 * 收货地址列表请求 (user_getAddresses).
 */
public class AddressListReq {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
