/*
 * Holds uid and the favourite record's id as plain strings, both null until set and never checked
 * here.
 */
package com.f2c.changjiw.entity.product;

/**
 * Request for user_deleteFavorite: id is the favoriteId, not the product's id.
 */
public class ReqDeleteFavorite {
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
