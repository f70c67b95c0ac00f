/*
 * Keeps the user's refund choices: type and reason as ints, amount as a double and content as free
 * text, all unchecked.
 */
package com.f2c.changjiw.entity.trade;

/**
 * A refund application as entered: type, reason index, amount and note.
 */
public class RefundInfo {
	private int refundType;
	/**
	 * Stored as an index, not as text, so it only makes sense against the same reason list that
	 * produced it.
	 */
	private int reason;
	private double amount;
	private String content;

	public int getRefundType() {
		return refundType;
	}

	public void setRefundType(int refundType) {
		this.refundType = refundType;
	}

	public int getReason() {
		return reason;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
