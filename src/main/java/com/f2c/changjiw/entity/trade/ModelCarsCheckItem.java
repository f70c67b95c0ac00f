/*
 * Holds one string in allCheck and a list of strings in itemCheck; the setters store values as
 * given, with no checks, and either field stays null until set.
 */
package com.f2c.changjiw.entity.trade;

import java.util.List;

public class ModelCarsCheckItem {
	private String allCheck;
	private List<String> itemCheck;

	public String getAllCheck() {
		return allCheck;
	}

	public void setAllCheck(String allCheck) {
		this.allCheck = allCheck;
	}

	public List<String> getItemCheck() {
		return itemCheck;
	}

	public void setItemCheck(List<String> itemCheck) {
		this.itemCheck = itemCheck;
	}

}
