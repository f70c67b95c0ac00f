/*
 * Adds a UserInfo to BaseResp, the same shape as LoginRes and RegisterRes.
 */
package com.f2c.changjiw.entity.user;

import com.f2c.changjiw.entity.BaseResp;

/**
 * BaseResp whose data holds the UserInfo.
 */
public class UserRes extends BaseResp {
	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}
}
