/*
 * Carries the user's uid and the refund application's id as plain strings, both null until set and
 * stored unchecked.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_getApplyRefund: the application of refund id.
 */
public class GetApplyRefundReq {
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
