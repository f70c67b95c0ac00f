/*
 * Pairs the id used for matching with the name shown for it. Both are plain strings, null until
 * set, and this class compares neither.
 */
package com.f2c.changjiw.entity.product;

/**
 * One selectable value of an attribute group; refrenceId is what the price entries' attrItemIds list.
 */
public class ResGetAttributesAttrsItem {
	private String refrenceId;
	private String name;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
