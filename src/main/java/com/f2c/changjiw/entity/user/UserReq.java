/*
 * Carries only the uid whose profile is asked for.
 */
package com.f2c.changjiw.entity.user;

/**
 * 用户信息查询请求 (user_getUserInfo).
 */
public class UserReq {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
