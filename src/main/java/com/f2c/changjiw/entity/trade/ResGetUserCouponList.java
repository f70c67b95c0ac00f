/*
 * Adds a list of Coupon entries to the BaseResp fields; data stays null, not empty, when it is
 * never set.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

import java.util.List;

/**
 * Reply of activity_getUserCoupons.
 */
public class ResGetUserCouponList extends BaseResp {
	private List<Coupon> data;

	public List<Coupon> getData() {
		return data;
	}

	public void setData(List<Coupon> data) {
		this.data = data;
	}

}
