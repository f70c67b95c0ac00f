/*
 * Serves more than one order action with the same uid and order id pair, both null until set.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request naming one order of uid (trade_cancelOrder, trade_receiptOrder).
 */
public class ReqCancelOrderBean {
	private String uid;
	private String id;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
