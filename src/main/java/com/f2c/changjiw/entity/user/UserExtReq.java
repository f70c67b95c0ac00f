/*
 * Carries only the uid whose extended figures are asked for.
 */
package com.f2c.changjiw.entity.user;

/**
 * 用户扩展信息查询请求 (user_getUserExtInfo): balance, onions, level and order counts.
 */
public class UserExtReq {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
