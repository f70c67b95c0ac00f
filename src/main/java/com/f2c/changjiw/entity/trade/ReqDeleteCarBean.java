/*
 * Carries the user's uid and the cart line's carId, both plain strings that stay null until set.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_deleteCar: remove one cart line of uid.
 */
public class ReqDeleteCarBean {
	private String uid;
	private String carId;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

}
