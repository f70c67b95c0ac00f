/*
 * Pairs a refrenceId with two double prices, productPrice and vipPrice. No constructor is
 * declared, so the default one leaves the id null and both prices at 0.0 until they are set.
 */
package com.f2c.changjiw.entity.product;

public class GoodPrice {
	private String refrenceId;
	private double productPrice;
	private double vipPrice;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public double getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(double vipPrice) {
		this.vipPrice = vipPrice;
	}
}
