/*
 * Write-only query body: each call sets only the fields its query needs, and the rest stay null or
 * 0.
 */
package com.talsabex.drshop.reqParams;

/**
 * Body of the goods queries. currentPage counts from the first page the caller asks for.
 */
public class ReqGoods {
    private int currentPage;
    private String category;
    private String key;
    private String token;
    /**
     * A long, like Category.getGoodsId, so an id taken from a category fits without a cast.
     */
    private long goodsId;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }
}
