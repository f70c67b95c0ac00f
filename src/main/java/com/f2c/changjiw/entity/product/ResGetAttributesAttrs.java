/*
 * Holds a group's display name and its items. The list is kept by reference, so changes made
 * through getItems show in the group itself.
 */
package com.f2c.changjiw.entity.product;

import java.util.List;

/**
 * One attribute group (colour, size) with its selectable items; items is null until set.
 */
public class ResGetAttributesAttrs {
	private String name;
	private List<ResGetAttributesAttrsItem> items;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ResGetAttributesAttrsItem> getItems() {
		return items;
	}

	public void setItems(List<ResGetAttributesAttrsItem> items) {
		this.items = items;
	}
}
