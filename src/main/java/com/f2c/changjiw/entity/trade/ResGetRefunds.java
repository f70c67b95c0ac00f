/*
 * Flat row bean for one refund: shop name; product name, image and colour/size; sale price and
 * count; an int refund state; and the fee given back. Getters and setters only.
 */
package com.f2c.changjiw.entity.trade;

/**
 * One refund in the refund list.
 */
public class ResGetRefunds {
	private String refrenceId;
	private String comName;
	/**
	 * refundState is an int code that reads 0 when the reply leaves it out.
	 */
	private int refundState;
	private String productName;
	private String productImage;
	private String colorSize;
	/**
	 * salePrice is a String while itemBackFee is a double, so salePrice has to be parsed before
	 * the two can be compared or summed.
	 */
	private String salePrice;
	private int saleNumber;
	private double itemBackFee;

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

	public int getRefundState() {
		return refundState;
	}

	public void setRefundState(int refundState) {
		this.refundState = refundState;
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

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public int getSaleNumber() {
		return saleNumber;
	}

	public void setSaleNumber(int saleNumber) {
		this.saleNumber = saleNumber;
	}

	public double getItemBackFee() {
		return itemBackFee;
	}

	public void setItemBackFee(double itemBackFee) {
		this.itemBackFee = itemBackFee;
	}

}
