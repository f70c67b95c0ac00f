/*
 * Holds the user, channel, client ip, fee and the level being bought, all as strings.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_upMemberForBank: a Ping++ charge for buying level (a, b or c).
 */
public class ReqGetPayChargeForLevel {
	private String uid;
	private String channel;
	private String ip;
	/**
	 * Unlike ReqBalancePay, the fee is a String, so the caller formats it, for example "99.00".
	 * Nothing here parses or checks it.
	 */
	private String balanceFee;
	/**
	 * Kept as free text, so a value other than a, b or c is not caught here.
	 */
	private String level;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getBalanceFee() {
		return balanceFee;
	}

	public void setBalanceFee(String balanceFee) {
		this.balanceFee = balanceFee;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

}
