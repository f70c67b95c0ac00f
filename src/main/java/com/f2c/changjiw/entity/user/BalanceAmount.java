/*
 * Holds one double amount, 0.0 until set; ResBalancePay uses it as its data.
 */
package com.f2c.changjiw.entity.user;

/**
 * An amount of money: the user's balance, or what is left to pay.
 */
public class BalanceAmount {
	private double amount;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

}
