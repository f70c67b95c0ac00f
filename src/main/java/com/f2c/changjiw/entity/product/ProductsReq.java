/*
 * Gathers every filter, sort and paging value of one product search in a plain bean that the
 * caller fills field by field.
 */
package com.f2c.changjiw.entity.product;

/**
 * Request for product_getProducts. -1 in discountType, minPrice or maxPrice means no limit; i is the page index and s the page size.
 */
public class ProductsReq {
	private String keywords;
	private String cateId;
	private String uid;
	/**
	 * Java starts this at 0, not -1, so a caller that wants no discount filter must call
	 * setDiscountType(-1) explicitly.
	 */
	private int discountType;
	private int sort;
	/**
	 * Defaults to 0.0 rather than -1, so a caller that wants no lower bound has to call
	 * setMinPrice(-1) itself, and likewise for maxPrice.
	 */
	private double minPrice;
	/**
	 * No check against minPrice, so a range such as 50 to 20 passes through unchanged.
	 */
	private double maxPrice;
	/**
	 * Neither i nor s is checked, so zero or negative values go out exactly as set.
	 */
	private int i;
	private int s;

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getDiscountType() {
		return discountType;
	}

	public void setDiscountType(int discountType) {
		this.discountType = discountType;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}

	public int getS() {
		return s;
	}

	public void setS(int s) {
		this.s = s;
	}
}
