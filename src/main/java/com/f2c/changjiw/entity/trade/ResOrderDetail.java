/*
 * Holds one order's details: identifiers, an int state code, money figures as doubles, a total
 * quantity, receiver and shop data, and lists of log entries and line items. Each field is a
 * private field with a getter and setter that store and return values as given, with no checks and
 * no value derived from another. Unlike several sibling types it does not implement Serializable;
 * ResOrderDetailBean wraps one instance as its data.
 */
package com.f2c.changjiw.entity.trade;

import java.util.List;

public class ResOrderDetail {
	private String refrenceId;
	private String serialNumber;
	/**
	 * Plain int code with no named constants or range check here, so it reads as 0 when never set.
	 */
	private int orderState;
	private double amount;// 总金额
	private double postFee;// 物流费
	private double discountFee;// 折扣费用
	private double balanceFee;// 余额使用
	private double payment;// 在线支付
	private int quantity;// 总数量
	private String receiverName;
	/**
	 * Primitive int, so a missing value reads as 0, not null.
	 */
	private int receiverAreaNo;
	/**
	 * Exposed through isHasAssess and setHasAssess, following the boolean getter pattern on the
	 * field name; defaults to false.
	 */
	private boolean hasAssess;
	private String receiverAddress;
	private String receiverMobile;
	private String shopId;
	private String comName;
	/**
	 * Plain int that the class neither checks nor converts; it defaults to 0.
	 */
	private int overdueTime;
	/**
	 * Null until setLogs is called, so callers must check before iterating.
	 */
	private List<ResOrderDetailLog> logs;
	/**
	 * Null until setItems is called; the list is kept by reference, not copied.
	 */
	private List<ResOrderDetailItem> items;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getPostFee() {
		return postFee;
	}

	public void setPostFee(double postFee) {
		this.postFee = postFee;
	}

	public double getDiscountFee() {
		return discountFee;
	}

	public void setDiscountFee(double discountFee) {
		this.discountFee = discountFee;
	}

	public double getBalanceFee() {
		return balanceFee;
	}

	public void setBalanceFee(double balanceFee) {
		this.balanceFee = balanceFee;
	}

	public double getPayment() {
		return payment;
	}

	public void setPayment(double payment) {
		this.payment = payment;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public int getReceiverAreaNo() {
		return receiverAreaNo;
	}

	public void setReceiverAreaNo(int receiverAreaNo) {
		this.receiverAreaNo = receiverAreaNo;
	}

	public boolean isHasAssess() {
		return hasAssess;
	}

	public void setHasAssess(boolean hasAssess) {
		this.hasAssess = hasAssess;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public int getOverdueTime() {
		return overdueTime;
	}

	public void setOverdueTime(int overdueTime) {
		this.overdueTime = overdueTime;
	}

	/**
	 * Returns the stored list itself, so edits made by the caller change this object.
	 */
	public List<ResOrderDetailLog> getLogs() {
		return logs;
	}

	public void setLogs(List<ResOrderDetailLog> logs) {
		this.logs = logs;
	}

	/**
	 * Hands back the same list reference that setItems stored.
	 */
	public List<ResOrderDetailItem> getItems() {
		return items;
	}

	public void setItems(List<ResOrderDetailItem> items) {
		this.items = items;
	}

}
