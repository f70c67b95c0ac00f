/*
 * Holds one string id, null until setId is called, with no checks.
 */
package com.f2c.changjiw.entity.product;

/**
 * Request for product_getAttributes: id is the product's refrenceId.
 */
public class RequestGetAttributes {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
