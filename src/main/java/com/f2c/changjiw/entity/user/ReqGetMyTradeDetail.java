/*
 * Paging query for one user's fund records.
 */
package com.f2c.changjiw.entity.user;

/**
 * 资金明细请求: i is the first row, s the page size.
 */
public class ReqGetMyTradeDetail {
	private String uid;
	/**
	 * Example: with s 20, the second page starts at i 20, because i counts rows, not pages.
	 */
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
