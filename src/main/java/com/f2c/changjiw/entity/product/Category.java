/*
 * Holds one node of a category tree: a refrenceId, a dealName, a dealIcon string, the brands under
 * it, and child categories of the same type, so nesting can go to any depth. Both constructors
 * only store what they are given, and the empty one leaves every field null.
 */
package com.f2c.changjiw.entity.product;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
	private static final long serialVersionUID = 1L;


	private String refrenceId;
	private String dealName;
	private String dealIcon;
	private List<Brand> brands;
    private List<Category> categories;

	public Category() {

	}

	/**
	 * Both lists are kept by reference, not copied, so later changes the caller makes to them show
	 * up here as well.
	 */
	public Category(String refrenceId,String dealName,String dealIcon,List<Brand> brands,List<Category> categories) {

		this.refrenceId=refrenceId;
		this.dealName=dealName;
		this.dealIcon=dealIcon;
		this.brands=brands;
		this.categories=categories;
	}

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public String getDealName() {
		return dealName;
	}

	public void setDealName(String dealName) {
		this.dealName = dealName;
	}

	public String getDealIcon() {
		return dealIcon;
	}

	public void setDealIcon(String dealIcon) {
		this.dealIcon = dealIcon;
	}

	public List<Brand> getBrands() {
		return brands;
	}

	public void setBrands(List<Brand> brands) {
		this.brands = brands;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}
}
