/*
 * Pairs the uid with the key of an image already uploaded; the image bytes are not part of this
 * request.
 */
package com.f2c.changjiw.entity.user;

/**
 * 修改头像请求: key is the uploaded image's key.
 */
public class ModifyUserLogoReq {
	private String uid;
	private String key;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
