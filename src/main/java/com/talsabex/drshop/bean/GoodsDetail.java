/*
 * Response shape for one product's detail. It holds the Goods itself plus two lists: priceAndCnt
 * entries carrying a price, a count and a specificationKey, and specification entries carrying an
 * sftKey, an orderIndex and a list of values. Unlike Goods, none of these classes is Parcelable or
 * Serializable, so as they stand they cannot go into an Intent extra.
 */
package com.talsabex.drshop.bean;

import java.util.List;

public class GoodsDetail {


    /**
     * The nested Goods is Parcelable even though this wrapper is not, so only the Goods can be
     * handed on through a Parcel.
     */
    private Goods goods;
    /**
     * Null until set. Nothing here checks that an entry's goodsId or priceAndCntId agrees with the
     * nested goods.
     */
    private List<PriceAndCntBean> priceAndCnt;
    private List<SpecificationBean> specification;

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public List<SpecificationBean> getSpecification() {
        return specification;
    }

    public void setSpecification(List<SpecificationBean> specification) {
        this.specification = specification;
    }

    public List<PriceAndCntBean> getPriceAndCnt() {
        return priceAndCnt;
    }

    public void setPriceAndCnt(List<PriceAndCntBean> priceAndCnt) {
        this.priceAndCnt = priceAndCnt;
    }


    public static class PriceAndCntBean {

        private long priceAndCntId;
        /**
         * goodsId is an int here while Goods.goodsId is a long, so comparing the two widens this
         * value to long.
         */
        private int goodsId;
        private int userId;
        /**
         * pacPrice holds this entry's price as a double and pacCnt its count as an int. ShopCart
         * has a pacPrice field with the same name and type.
         */
        private double pacPrice;
        private int pacCnt;
        private String specificationKey;
        private long addDate;

        public long getPriceAndCntId() {
            return priceAndCntId;
        }

        public void setPriceAndCntId(long priceAndCntId) {
            this.priceAndCntId = priceAndCntId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public double getPacPrice() {
            return pacPrice;
        }

        public void setPacPrice(double pacPrice) {
            this.pacPrice = pacPrice;
        }

        public int getPacCnt() {
            return pacCnt;
        }

        public void setPacCnt(int pacCnt) {
            this.pacCnt = pacCnt;
        }

        public String getSpecificationKey() {
            return specificationKey;
        }

        public void setSpecificationKey(String specificationKey) {
            this.specificationKey = specificationKey;
        }

        public long getAddDate() {
            return addDate;
        }

        public void setAddDate(long addDate) {
            this.addDate = addDate;
        }
    }

    public static class SpecificationBean {

        private int userId;
        private int goodsId;
        private String sftKey;
        private int specificationId;
        private long addDate;
        /**
         * Stored as given. Nothing in these classes sorts the specification list by orderIndex.
         */
        private int orderIndex;
        /**
         * Null until setValueList runs, and the getter returns the stored list, not a copy.
         */
        private List<String> valueList;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getSftKey() {
            return sftKey;
        }

        public void setSftKey(String sftKey) {
            this.sftKey = sftKey;
        }

        public int getSpecificationId() {
            return specificationId;
        }

        public void setSpecificationId(int specificationId) {
            this.specificationId = specificationId;
        }

        public long getAddDate() {
            return addDate;
        }

        public void setAddDate(long addDate) {
            this.addDate = addDate;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public List<String> getValueList() {
            return valueList;
        }

        public void setValueList(List<String> valueList) {
            this.valueList = valueList;
        }
    }
}
