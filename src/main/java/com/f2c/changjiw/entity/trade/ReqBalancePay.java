/*
 * Names the orders paid together, the pay password and the fee to take.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_balancePay: payType 1 spends the balance, 2 the mall coupons.
 */
public class ReqBalancePay {
	private String uid;
	private String[] orderIds;
	private String payPwd;
	/**
	 * For orders of 30.5 and 19.5 a caller would set 50.0. Nothing here sums the orders or checks
	 * the figure.
	 */
	private double balanceFee;
	/**
	 * Defaults to 0, which is neither 1 nor 2, so every request must set it.
	 */
	private int payType;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String[] getOrderIds() {
		return orderIds;
	}

	public void setOrderIds(String[] orderIds) {
		this.orderIds = orderIds;
	}

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

	public double getBalanceFee() {
		return balanceFee;
	}

	public void setBalanceFee(double balanceFee) {
		this.balanceFee = balanceFee;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

}
