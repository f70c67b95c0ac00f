/*
 * Mutable bean with values 0 and null until the setters run; its property names follow the getter
 * and setter pairs as written.
 */
package com.f2c.changjiw.entity;

/**
 * One chosen attribute: id is the group index, refrenceId the chosen item.
 */
public class ModelAttributesBean {
	private int id;
	private String refrenceId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}
}
