/*
 * Row bean for one line of an order's detail: the line id, the product id, name, image and
 * colour/size, the double sale price and count, and an int refund state.
 */
package com.f2c.changjiw.entity.trade;

/**
 * One line of an order detail; refundState 0 means no refund asked.
 */
public class ResOrderDetailItem {
	private String refrenceId;
	/**
	 * Unlike the order-list line, this row also keeps productId, separate from the line's own
	 * refrenceId.
	 */
	private String productId;
	private String productName;
	private String productImage;
	private String colorSize;
	/**
	 * A double here, whereas the refund-list row keeps salePrice as a String.
	 */
	private double salePrice;
	private int saleNumber;
	private int refundState;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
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

	public int getRefundState() {
		return refundState;
	}

	public void setRefundState(int refundState) {
		this.refundState = refundState;
	}

}
