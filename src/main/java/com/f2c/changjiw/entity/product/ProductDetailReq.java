/*
 * Both fields start null and are stored as given with no checks, so a caller that never calls
 * setUid leaves the request without a user.
 */
package com.f2c.changjiw.entity.product;

/**
 * Request for product_getProduct: id is the product's refrenceId; uid, when set, gives the user's favourite and like.
 */
public class ProductDetailReq {
	private String id;
	private String uid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
