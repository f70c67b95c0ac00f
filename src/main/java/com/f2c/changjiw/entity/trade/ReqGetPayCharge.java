/*
 * Bundles the user, the payment channel, the orders to pay and the client ip for one charge
 * request.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_getPayCharge: a Ping++ charge for orderIds over channel.
 */
public class ReqGetPayCharge {
	private String uid;
	private String channel;
	/**
	 * Several orders can share one charge. The array is stored by reference, so later edits to it
	 * change this request.
	 */
	private String[] orderIds;
	private String ip;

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

	public String[] getOrderIds() {
		return orderIds;
	}

	public void setOrderIds(String[] orderIds) {
		this.orderIds = orderIds;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

}
