/*
 * Carries uid and the deserve record's id as plain strings. Nothing here ties id back to a
 * product, so the caller must keep the id that the add returned.
 */
package com.f2c.changjiw.entity.product;

/**
 * Request for product_deleteDeserve: id is the deserveId returned by the add.
 */
public class ReqDeleteDeserve {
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
