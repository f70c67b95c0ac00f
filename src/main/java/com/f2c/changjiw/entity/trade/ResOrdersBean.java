/*
 * Order-list row: the order id, shop name, int state, item count, amount and postage, and its
 * lines as a list of ResOrdersItem. The bean only stores what it is given.
 */
package com.f2c.changjiw.entity.trade;

import java.util.List;

/**
 * One order in the order list.
 */
public class ResOrdersBean {
	private String refrenceId;
	private String comName;
	private int orderState;
	/**
	 * quantity is stored apart from items, so nothing here keeps it equal to the sum of the lines'
	 * saleNumber.
	 */
	private int quantity;
	private double amount;
	private double postFee;
	/**
	 * Held by reference as set, never copied; null until set.
	 */
	private List<ResOrdersItem> items;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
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

	public List<ResOrdersItem> getItems() {
		return items;
	}

	public void setItems(List<ResOrdersItem> items) {
		this.items = items;
	}

}
