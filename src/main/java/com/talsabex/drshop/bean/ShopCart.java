/*
 * Cart line record. It stores a goodsId, priceAndCntId and specificationKey named as in Goods, and
 * a pacPrice named as in GoodsDetail.PriceAndCntBean. It also holds two counts, freight, display
 * text, images and an isSelect flag. Objects are built either with the no-arg constructor plus
 * setters, or with the thirteen-argument constructor, which assigns every field.
 */
package com.talsabex.drshop.bean;

import java.util.List;

public class ShopCart {

    /**
     * This is the only boxed field, so it is the only one that can be null. The no-arg constructor
     * leaves it null, while the primitive fields start at 0 or false.
     */
    private Long id;

    private long goodsId;

    private long goodsCnt;

    /**
     * cartCnt and goodsCnt are separate longs, and nothing here keeps one within the other.
     */
    private long cartCnt;

    private double freight;

    private long priceAndCntId;

    private String specificationKey;

    private double pacPrice;

    private String title;

    private boolean saleStatus;

    private String description;

    private List<String> mainImgUrl;

    /**
     * Starts false when the no-arg constructor is used.
     */
    private boolean isSelect;

    /**
     * Arguments are positional, and four of them are longs (goodsId, goodsCnt, cartCnt,
     * priceAndCntId). Swapping two of them still compiles, so keep call sites in this order.
     */
    public ShopCart(Long id, long goodsId, long goodsCnt, long cartCnt, double freight, long priceAndCntId, String specificationKey, double pacPrice, String title, boolean saleStatus, String description, List<String> mainImgUrl, boolean isSelect) {
        this.id = id;
        this.goodsId = goodsId;
        this.goodsCnt = goodsCnt;
        this.cartCnt = cartCnt;
        this.freight = freight;
        this.priceAndCntId = priceAndCntId;
        this.specificationKey = specificationKey;
        this.pacPrice = pacPrice;
        this.title = title;
        this.saleStatus = saleStatus;
        this.description = description;
        // Stores the caller's list reference, so later changes to that list show through
        // getMainImgUrl.
        this.mainImgUrl = mainImgUrl;
        this.isSelect = isSelect;
    }

    public ShopCart() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(long goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public long getCartCnt() {
        return cartCnt;
    }

    public String getSpecificationKey() {
        return specificationKey;
    }

    public void setSpecificationKey(String specificationKey) {
        this.specificationKey = specificationKey;
    }

    public void setCartCnt(long cartCnt) {
        this.cartCnt = cartCnt;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public long getPriceAndCntId() {
        return priceAndCntId;
    }

    public void setPriceAndCntId(long priceAndCntId) {
        this.priceAndCntId = priceAndCntId;
    }

    public double getPacPrice() {
        return pacPrice;
    }

    public void setPacPrice(double pacPrice) {
        this.pacPrice = pacPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(boolean saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getMainImgUrl() {
        return mainImgUrl;
    }

    public void setMainImgUrl(List<String> mainImgUrl) {
        this.mainImgUrl = mainImgUrl;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
