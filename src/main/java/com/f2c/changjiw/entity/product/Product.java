/*
 * Describes a product in a listing as an ActiveAndroid Model, with each @Column field marked for
 * storage as a column. The eleven-argument constructor sets every field except vipPrice, which
 * only setVipPrice assigns. clone uses that constructor plus one setter call to copy all twelve
 * fields.
 */
package com.f2c.changjiw.entity.product;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.io.Serializable;

public class Product extends Model implements
		Serializable, Cloneable {
	/**
	 * Fixed serial id, and changing it makes earlier serialized products unreadable.
	 */
	private static final long serialVersionUID = 1L;

	@Column
	private String refrenceId;
	@Column
	private String brandName;
	@Column
	private String productImage;
	@Column
	private String tag;
	@Column
	private String favoriteId;
	@Column
	private String productTitle;
	@Column
	private double productPrice;
	@Column
	private double oldPrice;
	@Column
	private double postFee;
	@Column
	private int saleNum;
	@Column
	private double deserve;
	/**
	 * vipPrice stays 0.0 after either constructor, and only setVipPrice or clone gives it a value.
	 */
	@Column
	private double vipPrice;

	public Product() {

	}

	/**
	 * Fields are assigned one by one with no checks, so null strings and any price, including
	 * negative ones, are kept as given. productImage is set before brandName, and the order makes
	 * no difference because the assignments are independent.
	 */
	public Product(String refrenceId,String brandName, String productImage, String tag,
			String favoriteId, String productTitle, double productPrice,
			double oldPrice, double postFee, int saleNum, double deserve) {

		this.refrenceId=refrenceId;
		this.productImage = productImage;
		this.brandName = brandName;
		this.tag = tag;
		this.favoriteId = favoriteId;
		this.productTitle = productTitle;
		this.productPrice = productPrice;
	    this.oldPrice = oldPrice;
		this.postFee = postFee;
		this.saleNum = saleNum;
		this.deserve = deserve;

	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}
	public String getRefrenceId() {
		return refrenceId;
	}
	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public String getProductTitle() {
		return productTitle;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setOldPrice(double oldPrice) {
		this.oldPrice = oldPrice;
	}

	public double getOldPrice() {
		return oldPrice;
	}

	public double getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(double vipPrice) {
		this.vipPrice = vipPrice;
	}

	public void setPostFee(double postFee) {
		this.postFee = postFee;
	}

	public double getPostFee() {
		return postFee;
	}

	public void setSaleNum(int saleNum) {
		this.saleNum = saleNum;
	}

	public int getSaleNum() {
		return saleNum;
	}

	public void setDeserve(double deserve) {
		this.deserve = deserve;
	}

	public double getDeserve() {
		return deserve;
	}


    /**
     * Copying through the constructor avoids super.clone, so no CloneNotSupportedException arises
     * and callers get a Product without a cast. For example, an object with vipPrice 9.9 comes out
     * of the constructor with 0.0 and gets 9.9 back from the setter call that follows.
     */
    @Override
    public Product clone() {
        Product copy = new Product(refrenceId, brandName, productImage, tag, favoriteId,
				productTitle, productPrice, oldPrice, postFee, saleNum, deserve);
        // The constructor takes no VIP price, so it is copied here.
        copy.setVipPrice(vipPrice);
        return copy;
    }
}
