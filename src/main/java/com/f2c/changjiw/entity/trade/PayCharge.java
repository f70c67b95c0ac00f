/*
 * Pairs a charge string with an int held in onions; both are stored and returned unchanged,
 * defaulting to null and 0.
 */
package com.f2c.changjiw.entity.trade;

public class PayCharge {
	private String charge;
	private int onions;

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public int getOnions() {
		return onions;
	}

	public void setOnions(int onions) {
		this.onions = onions;
	}

}
