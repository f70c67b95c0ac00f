/*
 * Both ids are stored as given with no checks, and both are null until the caller sets them.
 */
package com.f2c.changjiw.entity.product;

/**
 * Request for product_addDeserve: marks product pid as worth its price for user uid.
 */
public class ReqAddDeserve {
	private String pid;
	private String uid;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
