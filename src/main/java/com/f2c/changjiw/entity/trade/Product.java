/*
 * Describes one bought SKU: the product's refrenceId, the skuId, the unit price and the count, all
 * stored with no checks.
 */
package com.f2c.changjiw.entity.trade;

/**
 * One order line sent with createOrder and getPostFee (not the catalogue entity.product.Product).
 */
public class Product {
	private String refrenceId;
	private String skuId;
	/**
	 * A double. The line total, for example 19.9 times 3, is not computed here, and computing it
	 * can carry binary rounding.
	 */
	private double price;
	private int count;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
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
