/*
 * Adds a Product array under data to what BaseResp already carries, and the array is stored and
 * returned as the same reference.
 */
package com.f2c.changjiw.entity.product;

import com.f2c.changjiw.entity.BaseResp;

public class GetProductsRes extends BaseResp {

	private Product[] data;	

	public void setData(Product[] data) {
		this.data = data;
	}

	public Product[] getData() {
		return data;
	}
	

}
