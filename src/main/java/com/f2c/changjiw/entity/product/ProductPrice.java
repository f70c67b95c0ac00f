/*
 * Pairs a refrenceId with productPrice and vipPrice, as GoodPrice does, and adds a productSkuId
 * string. No constructor is declared, so the default leaves both strings null and both prices at
 * 0.0 until they are set.
 */
package com.f2c.changjiw.entity.product;

public class ProductPrice {
	private String refrenceId;
	private String productSkuId;
	private double productPrice;
	private double vipPrice;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public String getProductSkuId() {
		return productSkuId;
	}

	public void setProductSkuId(String productSkuId) {
		this.productSkuId = productSkuId;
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
