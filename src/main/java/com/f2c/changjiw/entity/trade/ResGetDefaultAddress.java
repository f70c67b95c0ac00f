/*
 * Adds one Address to the BaseResp fields; callers must check data for null before reading any
 * address field.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;
import com.f2c.changjiw.entity.user.Address;

/**
 * Reply of user_getDefAddress; data is null when the user has no address.
 */
public class ResGetDefaultAddress extends BaseResp {
	private Address data;

	public Address getData() {
		return data;
	}

	public void setData(Address data) {
		this.data = data;
	}

}
