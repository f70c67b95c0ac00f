/*
 * Extends the base reply with the list of categories. The setter stores the caller's list by
 * reference, and nothing copies or checks it.
 */
package com.f2c.changjiw.entity.product;

import com.f2c.changjiw.entity.BaseResp;
import java.util.List;

/**
 * Reply of product_getCategories: the category tree; data is null until set.
 */
public class CategoriesRes extends BaseResp {
	private List<Category> data;

	public List<Category> getData() {
		return data;
	}

	public void setData(List<Category> data) {
		this.data = data;
	}
}
