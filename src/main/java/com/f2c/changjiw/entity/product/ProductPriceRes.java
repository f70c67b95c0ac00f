/*
 * Adds a list of ProductPrice entries under data to what BaseResp carries, and the list is stored
 * and returned as the same reference.
 */
package com.f2c.changjiw.entity.product;

import com.f2c.changjiw.entity.BaseResp;

import java.util.List;

public class ProductPriceRes extends BaseResp {

	private List<ProductPrice> data;

	public List<ProductPrice> getData() {
		return data;
	}

	public void setData(List<ProductPrice> data) {
		this.data = data;
	}

}
