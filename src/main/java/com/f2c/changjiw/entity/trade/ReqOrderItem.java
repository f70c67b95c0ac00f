/*
 * Groups one shop's products in a new order with the buyer's note. The product list is kept by
 * reference as given, never copied, and stays null until set.
 */
package com.f2c.changjiw.entity.trade;

import java.util.List;

/**
 * The part of a new order that belongs to one shop (factoryId), with the buyer's note.
 */
public class ReqOrderItem {
	private String factoryId;
	private String note;
	private List<Product> products;

	public String getFactoryId() {
		return factoryId;
	}

	public void setFactoryId(String factoryId) {
		this.factoryId = factoryId;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

}
