/*
 * Bundles the figures of one refund: a refrenceId, an int type code, and three double amounts.
 * Each getter returns exactly what its setter stored, with no derivation between amount, postFee
 * and salePrice.
 */
package com.f2c.changjiw.entity.trade;

import java.io.Serializable;

public class ModelRefundBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the stream version stable rather than relying on a computed
	 * default.
	 */
	private static final long serialVersionUID = 1L;
	private String refrenceId;
	/**
	 * Plain int with no range check; it reads as 0 when never set.
	 */
	private int type;
	private double amount;
	private double postFee;// 总的运费
	private double salePrice;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

}
