/*
 * Carries who adds, which product and SKU, the unit price and the count, all unchecked.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_addCar: put count of one product SKU at price into uid's cart.
 */
public class ReqAddCart {
	private String uid;
	private String pid;
	private String skuId;
	/**
	 * The request keeps whatever price is passed, for example 9.99 for one unit, and never
	 * multiplies it by count.
	 */
	private double price;
	private int count;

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

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
