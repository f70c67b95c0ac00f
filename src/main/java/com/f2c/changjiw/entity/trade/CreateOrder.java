/*
 * Holds the returned order ids as an array kept by reference; it is null until set.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Payload of trade_createOrder: the ids of the orders made.
 */
public class CreateOrder {
	private String[] orderIds;

	public String[] getOrderIds() {
		return orderIds;
	}

	public void setOrderIds(String[] orderIds) {
		this.orderIds = orderIds;
	}

}
