/*
 * Adds a list of Address entries to BaseResp; data is null until set, so a reply without it yields
 * null, not an empty list.
 */
package com.f2c.changjiw.entity.user;

import com.f2c.changjiw.entity.BaseResp;

import java.util.List;

/**
 * 收货地址列表响应. Parsed with Gson, so field names are the JSON keys.
 */
public class AddressListRes extends BaseResp {
	private List<Address> data;

	public List<Address> getData() {
		return data;
	}

	public void setData(List<Address> data) {
		this.data = data;
	}
}
