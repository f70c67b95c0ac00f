/*
 * Mutable holder for a refund change: the owner uid, the refund id, a double amount, free-text
 * content and two int codes.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_modifyRefund: change refund id.
 */
public class ReqModifyRefund {
	private String uid;
	private String id;
	private double amount;
	private String content;
	/**
	 * reason and refundType are bare int codes with no checks here; both stay 0 until set.
	 */
	private int reason;
	private int refundType;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public int getReason() {
		return reason;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	public int getRefundType() {
		return refundType;
	}

	public void setRefundType(int refundType) {
		this.refundType = refundType;
	}

}
