/*
 * Is Serializable with a fixed version id, so an order line can be handed whole to another screen.
 * It keeps only the line's id and its picture address, both null until set.
 */
package com.f2c.changjiw.entity.trade;

import java.io.Serializable;

/**
 * One order line handed to the review screen.
 */
public class ModelOrdersItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderItemId;
	private String productImage;

	public String getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

}
