/*
 * Holds one refund application for a single order line, with its money amount and the user's note.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_applyRefund for order line refrenceId; refundType 0 refund only, 1 return and refund; reason indexes the screen's reason list.
 */
public class ReqApplyRefund {
	private String uid;
	private String refrenceId;
	/**
	 * A double stored as given, with no range check against what was paid.
	 */
	private double amount;
	private String content;
	/**
	 * Defaults to 0, the first entry of the reason list, so an unset reason still points at a
	 * choice.
	 */
	private int reason;
	/**
	 * Defaults to 0, refund only, so a return-and-refund needs setRefundType(1).
	 */
	private int refundType;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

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
