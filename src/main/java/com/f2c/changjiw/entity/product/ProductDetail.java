/*
 * Holds everything about one product detail: identity strings, the title and images, several
 * prices, activity and coupon flags, sales and rating figures, the chosen colorSize and skuId, and
 * nested Assess and Factory objects. The long constructor fills most fields but leaves favoriteId,
 * deserveId and vipPrice at null or 0.0, so those must be set afterwards through their setters.
 * Arrays and nested objects are stored by reference in both the constructor and the setters, so
 * the caller and this object share them.
 */
package com.f2c.changjiw.entity.product;

import java.io.Serializable;

public class ProductDetail implements
        Serializable, Cloneable {
    /**
     * Fixed serial id. Serializing also writes Assess and Factory, so both must be Serializable or
     * writing fails.
     */
    private static final long serialVersionUID = 1L;

    /**
     * refrenceId, favoriteId and deserveId are three separate strings, and only refrenceId is
     * taken by the constructor.
     */
    private String refrenceId;
    private String favoriteId;
    private String deserveId;

    private String productTitle;
    /**
     * images, activityTags and tags are null until set and are never copied, so a caller that
     * changes an element changes it here too.
     */
    private String[] images;
    private double deserve;
    private double productPrice;
    private double oldPrice;
    private double vipPrice;
    /**
     * The boolean fields are read through isHasActivity and isHasCoupon, following the JavaBean
     * is-prefix for booleans.
     */
    private boolean hasActivity;
    private String[] activityTags;
    /**
     * activityTime, saleNum and userCount are ints and cannot hold fractions, while favorableRate,
     * maxAmount and the prices are doubles.
     */
    private int activityTime;
    private double postFee;
    private int saleNum;
    private String area;
    private String[] tags;
    private boolean hasCoupon;
    private double maxAmount;
    private String colorSize;
    private String skuId;
    private double favorableRate;
    private int userCount;
    private Assess assess;
    private Factory factory;

    public ProductDetail() {

    }

    /**
     * Takes twenty-one arguments in a fixed order, and several neighbours share a type. Swapping
     * deserve, productPrice and oldPrice, or colorSize and skuId, still compiles and silently
     * mixes the values.
     */
    public ProductDetail(String refrenceId,String productTitle, String[] images, double deserve,
                         double productPrice, double oldPrice, boolean hasActivity,
                         String[] activityTags, int activityTime, double postFee,
                         int saleNum, String area, String[] tags, boolean hasCoupon,
                         double maxAmount, String colorSize, String skuId, double favorableRate,
                         int userCount, Assess assess, Factory factory) {
        this.refrenceId=refrenceId;
        this.productTitle = productTitle;
        this.images = images;
        this.deserve = deserve;
        this.productPrice = productPrice;
        this.oldPrice = oldPrice;
        this.hasActivity = hasActivity;
        this.activityTags = activityTags;
        this.activityTime = activityTime;
        this.postFee = postFee;
        this.saleNum = saleNum;
        this.area = area;
        this.tags = tags;
        this.hasCoupon = hasCoupon;
        this.maxAmount = maxAmount;
        this.colorSize = colorSize;
        this.skuId = skuId;
        this.favorableRate = favorableRate;
        this.userCount = userCount;
        this.assess = assess;
        this.factory = factory;
    }

    public String getRefrenceId() {
        return refrenceId;
    }

    public void setRefrenceId(String refrenceId) {
        this.refrenceId = refrenceId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public double getDeserve() {
        return deserve;
    }

    public void setDeserve(double deserve) {
        this.deserve = deserve;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public boolean isHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(boolean hasActivity) {
        this.hasActivity = hasActivity;
    }

    public String[] getActivityTags() {
        return activityTags;
    }

    public void setActivityTags(String[] activityTags) {
        this.activityTags = activityTags;
    }

    public int getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(int activityTime) {
        this.activityTime = activityTime;
    }

    public double getPostFee() {
        return postFee;
    }

    public void setPostFee(double postFee) {
        this.postFee = postFee;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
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

    public double getFavorableRate() {
        return favorableRate;
    }

    public void setFavorableRate(double favorableRate) {
        this.favorableRate = favorableRate;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getDeserveId() {
        return deserveId;
    }

    public void setDeserveId(String deserveId) {
        this.deserveId = deserveId;
    }
    /**
     * Returns the stored Assess itself, so changes made through it affect this detail as well.
     */
    public Assess getAssess() {
        return assess;
    }

    public void setAssess(Assess assess) {
        this.assess = assess;
    }

    public Factory getFactory() {
        return factory;
    }

    public void setFactory(Factory factory) {
        this.factory = factory;
    }
}
