/*
 * number starts at 0 and nothing checks it, so a line whose setNumber was never called carries a
 * count of zero. id and skuId start null.
 */
package com.f2c.changjiw.entity.product;

/**
 * One line of a product_getProductsPrice request: product id, its skuId and the count.
 */
public class ReqGoodPrice {
	private String id;
	private String skuId;
	private int number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
