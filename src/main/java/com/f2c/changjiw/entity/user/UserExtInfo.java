/*
 * Serializable bundle of extra user figures: a double amount, an onions count, level and invite
 * code strings, a list of PeddingOrder entries, the invite user code and a mall coupon total.
 * Every field has a plain getter and setter with no checks, and the numeric fields read zero until
 * set.
 */
package com.f2c.changjiw.entity.user;

import java.io.Serializable;
import java.util.List;

public class UserExtInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private double amount;
	private int onions;
	private String level;
	private String inviteCode;
	/**
	 * Serializing this object also writes each PeddingOrder, which implements Serializable, and
	 * needs the list class itself to be serializable too.
	 */
	private List<PeddingOrder> orders;
	/**
	 * 用户是否被邀请
	 */
	private String inviteUserCode;
	/**
	 * 可用商城优惠券总和
	 */
	private double mallCoupons;
	

	public String getInviteUserCode() {
		return inviteUserCode;
	}

	public void setInviteUserCode(String inviteUserCode) {
		this.inviteUserCode = inviteUserCode;
	}

	public double getMallCoupons() {
		return mallCoupons;
	}

	public void setMallCoupons(double mallCoupons) {
		this.mallCoupons = mallCoupons;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getOnions() {
		return onions;
	}

	public void setOnions(int onions) {
		this.onions = onions;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public List<PeddingOrder> getOrders() {
		return orders;
	}

	public void setOrders(List<PeddingOrder> orders) {
		this.orders = orders;
	}
	
}
