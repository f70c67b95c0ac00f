/*
 * Holds the uid, the target level as a String and the onion count to spend; getters and setters
 * only.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_upMemberForOnions: spend onions to reach level (a, b or c).
 */
public class ReqOnionUpLevel {
	private String uid;
	private String level;
	private int onions;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getOnions() {
		return onions;
	}

	public void setOnions(int onions) {
		this.onions = onions;
	}

}
