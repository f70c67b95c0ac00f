/*
 * Pages through a user's refunds. i and s default to 0 and nothing checks them, so both should be
 * set before the request is used.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_getRefunds: i is the page index, s the page size.
 */
public class ReqGetRefundsBean {
	private String uid;
	private int i;
	private int s;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}

	public int getS() {
		return s;
	}

	public void setS(int s) {
		this.s = s;
	}

}
