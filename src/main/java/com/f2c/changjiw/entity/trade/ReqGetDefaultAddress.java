/*
 * Asks for a user's default address by uid, which is null until set.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of user_getDefAddress.
 */
public class ReqGetDefaultAddress {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
