/*
 * The list is held by reference, so appending to what getData returns changes the reply's own
 * data.
 */
package com.f2c.changjiw.entity.product;

import com.f2c.changjiw.entity.BaseResp;
import java.util.List;

/**
 * Reply of product_getProducts as a list, so pages can be appended; data is null until set.
 */
public class ProductsRes extends BaseResp {
	private List<Product> data;

	public List<Product> getData() {
		return data;
	}

	public void setData(List<Product> data) {
		this.data = data;
	}
}
