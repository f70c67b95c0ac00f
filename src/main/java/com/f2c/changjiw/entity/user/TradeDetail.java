/*
 * One fund record: a note, a long createTime, the amount of the trade and the balance after it.
 */
package com.f2c.changjiw.entity.user;

/**
 * 资金明细一条: amount of the trade and balanceAccount, the balance after it.
 */
public class TradeDetail {
	private String note;
	private long createTime;
	private double amount;
	/**
	 * Both values are stored as given; the bean never works out balanceAccount from amount.
	 */
	private double balanceAccount;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getBalanceAccount() {
		return balanceAccount;
	}

	public void setBalanceAccount(double balanceAccount) {
		this.balanceAccount = balanceAccount;
	}
}
