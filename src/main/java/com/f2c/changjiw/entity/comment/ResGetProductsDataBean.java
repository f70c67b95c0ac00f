/*
 * Plain data holder for one ordered product in the review product list, with a getter and setter
 * for each field and no validation.
 */
package com.f2c.changjiw.entity.comment;

public class ResGetProductsDataBean {
    /**
     * The refrenceId spelling is shared with the other models, so renaming it also renames the
     * getter and setter.
     */
    private String refrenceId;          // 订单产品信息关联表主键
    private String productId;           // 产品id
    private String comImage;            // 供应商标志
    private String comName;             // 供应商名称
    private String productTitle;        // 产品标题
    private String productImage;        // 产品图片
    /**
     * Color and size arrive as one combined string, and nothing here splits them.
     */
    private String colorSize;           // 颜色尺码组合
    /**
     * The price is kept as a String, so a caller must parse it before doing any arithmetic.
     */
    private String salePrice;           // 产品售价
    /**
     * The quantity is a primitive int, so it reads 0 when never set, while every String field here
     * reads null.
     */
    private int saleNumber;           // 产品数量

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

    public String getComImage() {
        return comImage;
    }

    public void setComImage(String comImage) {
        this.comImage = comImage;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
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

    /**
     * There is no range check, so zero or negative quantities are stored as given.
     */
    public void setSaleNumber(int saleNumber) {
        this.saleNumber = saleNumber;
    }
}
