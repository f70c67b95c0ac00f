/*
 * Adds to BaseResp a data field carrying one UserExtInfo object.
 */
package com.f2c.changjiw.entity.user;

import com.f2c.changjiw.entity.BaseResp;

public class UserExtRes extends BaseResp {
	private UserExtInfo data;

	public UserExtInfo getData() {
		return data;
	}

	public void setData(UserExtInfo data) {
		this.data = data;
	}

}
