/*
 * Request bean for placing an order. It holds a buyer remark, an address id, freight and total
 * amounts, a tracking type and the list of ordered items. Each item is an OrderItemListBean with a
 * count, goods id, price-and-count id and specification key. The amounts are doubles, and
 * setTotalAmount has an int overload that widens to the same field.
 */
package com.talsabex.drshop.reqParams;

import java.util.List;

public class ReqAddOrder {

    private String buyerRemark;
    private long addressId;
    /**
     * Amounts are binary doubles, so a value such as 0.1 is stored approximately.
     */
    private double totalFreight;
    private double totalAmount;
    /**
     * Stays null until set. Gson's default configuration leaves null fields out of the JSON.
     */
    private List<OrderItemListBean> orderItemList;
    private int trackingType;

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public double getTotalFreight() {
        return totalFreight;
    }

    public void setTotalFreight(double totalFreight) {
        this.totalFreight = totalFreight;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * An int argument picks this overload and is widened exactly, so setTotalAmount(25) stores
     * 25.0.
     */
    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<OrderItemListBean> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<OrderItemListBean> orderItemList) {
        this.orderItemList = orderItemList;
    }

    public int getTrackingType() {
        return trackingType;
    }

    public void setTrackingType(int trackingType) {
        this.trackingType = trackingType;
    }

    /**
     * Per-item entry. Unlike ReqAddCart, its count is an int and it also carries a specification
     * key.
     */
    public static class OrderItemListBean {

        private int cnt;
        private long goodsId;
        private long priceAndCntId;
        private String specificationKey;

        public String getSpecificationKey() {
            return specificationKey;
        }

        public void setSpecificationKey(String specificationKey) {
            this.specificationKey = specificationKey;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public int getCnt() {
            return cnt;
        }

        public void setCnt(int cnt) {
            this.cnt = cnt;
        }

        public long getPriceAndCntId() {
            return priceAndCntId;
        }

        public void setPriceAndCntId(long priceAndCntId) {
            this.priceAndCntId = priceAndCntId;
        }
    }
}
