/*
 * Holds the id of the order whose tracking is asked for; null until set.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_getLogistics.
 */
public class LogisticsReq {
	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
