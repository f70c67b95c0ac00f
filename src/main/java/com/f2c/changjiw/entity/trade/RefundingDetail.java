/*
 * Collects a refund's state and figures as the detail reply returns them, together with its list
 * of RefundLog history entries.
 */
package com.f2c.changjiw.entity.trade;

import java.util.List;

/**
 * A refund with its state, amount, the item's sale price and count, reason, deadline (seconds left)
 * and logs.
 */
public class RefundingDetail {
	private String refrenceId;
	/**
	 * pubTime is a long, unlike overdueTime, which holds seconds in an int.
	 */
	private long pubTime;
	private double itemBackFee;
	/**
	 * salePrice times saleNumber gives the line's paid total, for example 25.0 × 2 = 50.0. This
	 * class never computes or compares that total.
	 */
	private double salePrice;
	private int saleNumber;
	private String pubContent;
	/**
	 * orderState and refundState are raw ints with no constants here, so their meaning rests with
	 * the code that reads them.
	 */
	private int orderState;
	private int refundState;
	/**
	 * Seconds left, as an int. Three days is 259200, well inside the int range, and nothing stops
	 * the value going negative.
	 */
	private int overdueTime;
	/**
	 * Held by reference and null until set, so a reader must check for null before walking the
	 * history.
	 */
	private List<RefundLog> logs;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public long getPubTime() {
		return pubTime;
	}

	public void setPubTime(long pubTime) {
		this.pubTime = pubTime;
	}

	public double getItemBackFee() {
		return itemBackFee;
	}

	public void setItemBackFee(double itemBackFee) {
		this.itemBackFee = itemBackFee;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public int getSaleNumber() {
		return saleNumber;
	}

	public void setSaleNumber(int saleNumber) {
		this.saleNumber = saleNumber;
	}

	public String getPubContent() {
		return pubContent;
	}

	public void setPubContent(String pubContent) {
		this.pubContent = pubContent;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public int getRefundState() {
		return refundState;
	}

	public void setRefundState(int refundState) {
		this.refundState = refundState;
	}

	public int getOverdueTime() {
		return overdueTime;
	}

	public void setOverdueTime(int overdueTime) {
		this.overdueTime = overdueTime;
	}

	public List<RefundLog> getLogs() {
		return logs;
	}

	public void setLogs(List<RefundLog> logs) {
		this.logs = logs;
	}

}
