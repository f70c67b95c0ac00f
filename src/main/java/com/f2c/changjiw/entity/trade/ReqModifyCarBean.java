/*
 * Serializable holder for one cart line's change: which line (carId), which product and sku, the
 * new count and the price. It has only getters and setters.
 */
package com.f2c.changjiw.entity.trade;

import java.io.Serializable;

/**
 * Request of trade_modifyCar; also returned to the caller as the colour/size/count choice.
 */
public class ReqModifyCarBean implements Serializable {
	/**
	 * Kept at 1L so the serialized form still matches this class after fields are added or
	 * removed.
	 */
	private static final long serialVersionUID = 1L;
	private String uid;
	private String pid;
	private String carId;
	private String skuId;
	private int number;
	/**
	 * Stored as a String, unlike the double prices on a cart line.
	 */
	private String price;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
