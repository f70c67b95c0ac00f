/*
 * Order-list line: its id, product name and image, colour/size text, a double sale price and a
 * count. Unlike the order-detail line, it has no productId and no refund state.
 */
package com.f2c.changjiw.entity.trade;

/**
 * One line of an order in the order list.
 */
public class ResOrdersItem {
	private String refrenceId;
	private String productName;
	private String productImage;
	private String colorSize;
	/**
	 * Price and count are kept separately with no stored product, so 19.9 with a count of 2 leaves
	 * no 39.8 anywhere in the bean.
	 */
	private double salePrice;
	private int saleNumber;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public String getColorSize() {
		return colorSize;
	}

	public void setColorSize(String colorSize) {
		this.colorSize = colorSize;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public int getSaleNumber() {
		return saleNumber;
	}

	public void setSaleNumber(int saleNumber) {
		this.saleNumber = saleNumber;
	}

}
