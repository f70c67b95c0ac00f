/*
 * Adds a UserInfo to BaseResp; data is null until set, so a failed reply may carry none.
 */
package com.f2c.changjiw.entity.user;

import com.f2c.changjiw.entity.BaseResp;

/**
 * Login reply: data holds the logged-in user with its token.
 */
public class LoginRes extends BaseResp {
	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}
}
