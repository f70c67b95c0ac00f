/*
 * Adds the new account's UserInfo to BaseResp; data is null until set.
 */
package com.f2c.changjiw.entity.user;

import com.f2c.changjiw.entity.BaseResp;

/**
 * Register reply: data holds the new user.
 */
public class RegisterRes extends BaseResp {
	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}
}
