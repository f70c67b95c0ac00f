/*
 * Maps a cart line to the in_cart table through ActiveAndroid, where Model supplies persistence
 * and each @Column field becomes a column. It stores the product fields also found on Product plus
 * an int num. The full constructor fills all eleven columns, and clone rebuilds a copy through
 * that constructor. Adding a column therefore means updating the constructor, its call in clone
 * and the accessors together, or copies will lose the new field.
 */
package com.f2c.changjiw.entity.product;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "in_cart")
public class InCart extends Model implements Serializable, Cloneable {
 
	/**
	 * Fixed serial id, and changing it makes earlier serialized InCart objects unreadable.
	 */
	private static final long serialVersionUID = -3584698829991048916L;

	@Column
	private String refrenceId;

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
	 * num has no match among Product's fields, while Product's brandName and vipPrice have no
	 * column here.
	 */
	@Column
	private int num;

	public InCart() {

	}

	public InCart(String refrenceId, String productImage, String tag,
				  String favoriteId, String productTitle, double productPrice,
				  double oldPrice, double postFee, int saleNum, double deserve, int num) {

        this.refrenceId=refrenceId;
        this.productImage=productImage;
        this.tag=tag;
        this.favoriteId=favoriteId;
        this.productTitle=productTitle;
        this.productPrice=productPrice;
        this.oldPrice=oldPrice;
        this.postFee=postFee;
        this.saleNum=saleNum;
        this.deserve=deserve;
		this.num=num;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public String getRefrenceId() {
		return refrenceId;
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

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}


    /**
     * Builds the copy through the constructor rather than super.clone, so no
     * CloneNotSupportedException can arise and the return type is InCart, which spares callers a
     * cast. The result is a new Model object, distinct from this one, with equal field values. Its
     * strings are shared with this object, but they cannot change.
     */
    @Override
    public InCart clone() {
        return new InCart(refrenceId, productImage, tag, favoriteId, productTitle,
				productPrice, oldPrice, postFee, saleNum, deserve, num);
    }
}
