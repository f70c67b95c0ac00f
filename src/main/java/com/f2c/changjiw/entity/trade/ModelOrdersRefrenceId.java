/*
 * Links one orderId string to a list of ModelOrdersItem entries, kept as plain fields with getters
 * and setters and no validation or derived values.
 */
package com.f2c.changjiw.entity.trade;

import java.io.Serializable;
import java.util.List;

public class ModelOrdersRefrenceId implements Serializable {
	/**
	 * An explicit serialVersionUID keeps the serialized version fixed instead of relying on a
	 * compiler-computed default.
	 */
	private static final long serialVersionUID = 1L;
	private String orderId;
	/**
	 * Serializing this object also serializes this list and each element, so both must be
	 * Serializable or writeObject throws NotSerializableException.
	 */
	private List<ModelOrdersItem> orderItem;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public List<ModelOrdersItem> getOrderItem() {
		return orderItem;
	}

	public void setOrderItem(List<ModelOrdersItem> orderItem) {
		this.orderItem = orderItem;
	}

}
