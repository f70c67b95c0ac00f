/*
 * Paging query for one user's orders, filtered by an int status.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_getOrders: status -1 means all; i is the page index, s the page size.
 */
public class ReqOrdersBean {
	private String uid;
	/**
	 * Example: status -1 with s 10 asks for pages of ten orders across every status.
	 */
	private int status;
	private int i;
	private int s;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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
