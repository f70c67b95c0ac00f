/*
 * A plain bean for one area row; LandDivideDB stores its three fields under columns of the same
 * names. Fields stay null until set.
 */
package com.f2c.changjiw.util;

/**
 * One area of the administrative division: its code, its name and the code of the area it
 * belongs to (empty for a province).
 */
public class LandDivide {
	private String code;
	private String name;
	private String superior;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSuperior() {
		return superior;
	}

	public void setSuperior(String superior) {
		this.superior = superior;
	}
}
