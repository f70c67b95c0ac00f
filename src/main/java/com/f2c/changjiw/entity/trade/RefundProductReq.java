/*
 * Holds four strings with no checks. type is a string carrier id rather than an int, so an id
 * keeps any leading zeros or letters.
 */
package com.f2c.changjiw.entity.trade;

/**
 * Request of trade_refundProduct: the return shipment of refund id (type is the carrier id, oid the waybill number).
 */
public class RefundProductReq {
	private String uid;
	private String id;
	private String type;
	private String oid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

}
