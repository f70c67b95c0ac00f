/*
 * Request bean for one page of products; i and s default to 0 and are sent as given, with no
 * paging arithmetic here.
 */
package com.f2c.changjiw.entity.comment;

/**
 * Request for comment_getProducts: the user's products to review, page i of size s.
 */
public class ReqGetProducts {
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
