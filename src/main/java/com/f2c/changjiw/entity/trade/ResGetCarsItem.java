/*
 * Serializable cart-line bean: the line's ids, product name and image, normal and vip prices,
 * colour/size label, sku and count, plus three boolean flags and two int positions. Because it is
 * Serializable, a whole line can go between screens as one object. Every member is a plain getter
 * or setter with no checks, so values are kept exactly as set.
 */
package com.f2c.changjiw.entity.trade;

import java.io.Serializable;

/**
 * One cart line (also the single item handed to ModifyCarActivity and the submit screen).
 */
public class ResGetCarsItem implements Serializable {
	/**
	 * Fixed at 1L so serialized lines still match the class after fields are added.
	 */
	private static final long serialVersionUID = 1L;
	private String refrenceId;
	private String carId;
	private String productName;
	private String productImage;
	/**
	 * Both prices are doubles kept as set, with no rounding and no stored line total.
	 */
	private double price;
	private double vipPrice;
	private String colorSize;
	private String skuId;
	private int number;
	/**
	 * fromCart, choosed and delected are plain booleans that start false; nothing in the bean
	 * links them to each other or to number.
	 */
	private boolean fromCart;
	private boolean choosed;
	private boolean delected;
	/**
	 * Both positions are 0 until set, so an unset line looks the same as the first child of the
	 * first group.
	 */
	private int groupPosition;
	private int childPosition;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(double vipPrice) {
		this.vipPrice = vipPrice;
	}

	public String getColorSize() {
		return colorSize;
	}

	public void setColorSize(String colorSize) {
		this.colorSize = colorSize;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public boolean isFromCart() {
		return fromCart;
	}

	public void setFromCart(boolean fromCart) {
		this.fromCart = fromCart;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}

	public boolean isDelected() {
		return delected;
	}

	public void setDelected(boolean delected) {
		this.delected = delected;
	}

	public int getGroupPosition() {
		return groupPosition;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public int getChildPosition() {
		return childPosition;
	}

	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}

}
