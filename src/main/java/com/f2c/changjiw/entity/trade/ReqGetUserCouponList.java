/*
 * Filters a user's coupons by status, type and products.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of activity_getUserCoupons; status and type -1 mean any, pids limits to coupons usable on those products.
 */
public class ReqGetUserCouponList {
	private String uid;
	/**
	 * status and type start at 0, not -1, so leaving them unset filters on 0 rather than on any
	 * value.
	 */
	private int status;
	private int type;
	/**
	 * Null until set, and the array is kept by reference.
	 */
	private String[] pids;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String[] getPids() {
		return pids;
	}

	public void setPids(String[] pids) {
		this.pids = pids;
	}

}
