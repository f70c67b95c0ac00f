/*
 * Holds only uid, a string that is null until setUid is called.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_getCars: the cart of uid.
 */
public class ReqGetCars {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
