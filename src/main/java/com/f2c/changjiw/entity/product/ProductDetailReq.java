package com.f2c.changjiw.entity.product;

/**
 * Request for product_getProduct: id is the product's refrenceId.
 */
public class ProductDetailReq {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
