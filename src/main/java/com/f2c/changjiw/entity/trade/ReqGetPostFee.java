/*
 * Request fields for a postage query: an address id, a factory id, an int sendtype and a list of
 * Product entries, all stored as given with no checks.
 */
package com.f2c.changjiw.entity.trade;

import java.util.List;

public class ReqGetPostFee {
	private String addrId;
	private String factoryId;
	/**
	 * Primitive int, so it reads as 0 when never set rather than null.
	 */
	private int sendtype;
	/**
	 * Stored by reference, so later changes to the caller's list show through getProducts.
	 */
	private List<Product> products;

	public String getAddrId() {
		return addrId;
	}

	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public String getFactoryId() {
		return factoryId;
	}

	public void setFactoryId(String factoryId) {
		this.factoryId = factoryId;
	}

	public int getSendtype() {
		return sendtype;
	}

	public void setSendtype(int sendtype) {
		this.sendtype = sendtype;
	}

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

}
