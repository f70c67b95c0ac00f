/*
 * Carries one order id; the bean has no other field and no logic.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_getOrder: the order with refrenceId id.
 */
public class ReqOrderBean {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
