/*
 * Keeps a shop's refrenceId and company name as a Serializable bean with a fixed serialVersionUID
 * of 1. This lets it be serialized along with any object that holds it; both strings are null
 * until set.
 */
package com.f2c.changjiw.entity.product;

import java.io.Serializable;

/**
 * The shop (factory) that sells a product.
 */
public class Factory implements Serializable {
	private static final long serialVersionUID = 1L;

	private String refrenceId;
	private String comName;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}
}
