/*
 * Holds one refund id, null until setId is called.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_getRefund: refund id.
 */
public class ReqGetRefund {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
