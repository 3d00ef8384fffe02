/*
 * Request bean for adding goods to the cart. It holds the item count, the goods id and the id of
 * the chosen price-and-count entry as three long fields. The fields default to zero until they are
 * set.
 */
package com.talsabex.drshop.reqParams;

public class ReqAddCart {
    private long cnt; //商品个数
    private long goodsId;//添加的商品id
    private long priceAndCntId; //价格与数量的id

    public long getCnt() {
        return cnt;
    }

    public void setCnt(long cnt) {
        this.cnt = cnt;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getPriceAndCntId() {
        return priceAndCntId;
    }

    public void setPriceAndCntId(long priceAndCntId) {
        this.priceAndCntId = priceAndCntId;
    }
}
