/*
 * Gathers what checkout sends: the address, an optional coupon, payment and postage totals, where
 * the order came from, and the per-shop items.
 */
package com.f2c.changjiw.entity.trade;

import java.util.List;

/**
 * Request of trade_createOrder: one order per shop item; fromCar empties those cart lines.
 */
public class ReqCreateOrder {
	private String uid;
	private String addrId;
	/**
	 * Null until set, and nothing here checks that the coupon belongs to uid.
	 */
	private String couponId;
	/**
	 * payment and postFee are separate doubles that the class never adds up or derives from items.
	 * For example, 120.0 of goods and 10.0 of postage must each be set by the caller.
	 */
	private double payment;
	/**
	 * Defaults to false, so the cart is left alone unless fromCar is set true.
	 */
	private boolean fromCar;
	private double postFee;
	/**
	 * An unchecked int code that starts at 0.
	 */
	private int orderResource;
	private List<ReqOrderItem> items;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAddrId() {
		return addrId;
	}

	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public double getPayment() {
		return payment;
	}

	public void setPayment(double payment) {
		this.payment = payment;
	}

	public boolean isFromCar() {
		return fromCar;
	}

	public void setFromCar(boolean fromCar) {
		this.fromCar = fromCar;
	}

	public double getPostFee() {
		return postFee;
	}

	public void setPostFee(double postFee) {
		this.postFee = postFee;
	}

	public int getOrderResource() {
		return orderResource;
	}

	public void setOrderResource(int orderResource) {
		this.orderResource = orderResource;
	}

	public List<ReqOrderItem> getItems() {
		return items;
	}

	public void setItems(List<ReqOrderItem> items) {
		this.items = items;
	}

}
