/*
 * type starts at 0, so a request built without setType already names a product. uid and id start
 * null and are stored unchecked.
 */
package com.f2c.changjiw.entity.product;

/**
 * Request for user_addFavorite: type 0 is a product, id its refrenceId.
 */
public class ReqAddFavorite {
	private String uid;
	private int type;
	private String id;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
