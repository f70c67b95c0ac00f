/*
 * Keeps one coupon's value, spending threshold, shop name, state and validity window as a
 * Serializable bean.
 */
package com.f2c.changjiw.entity.trade;

import java.io.Serializable;

/**
 * A coupon of the user: createType true is a platform red packet, false a shop coupon worth amount when spending expense; status 0 usable, 1 expired, 2 used; times in ms.
 */
public class Coupon implements Serializable {
	private static final long serialVersionUID = 1L;
	private String refrenceId;
	/**
	 * Pairs with expense as a threshold: a coupon with amount 10 and expense 100 takes 10 off a
	 * spend of 100. Both are doubles, so sums of amounts can pick up binary rounding.
	 */
	private double amount;
	private double expense;
	private String factoryName;
	/**
	 * Starts at 0, which the class note reads as usable, so a coupon whose status was never set
	 * looks usable.
	 */
	private int status;
	/**
	 * Defaults to false, the shop-coupon case.
	 */
	private boolean createType;
	/**
	 * Both ends are milliseconds held in a long, and nothing checks that beginTime comes before
	 * endTime.
	 */
	private long beginTime;
	private long endTime;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getExpense() {
		return expense;
	}

	public void setExpense(double expense) {
		this.expense = expense;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isCreateType() {
		return createType;
	}

	public void setCreateType(boolean createType) {
		this.createType = createType;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

}
