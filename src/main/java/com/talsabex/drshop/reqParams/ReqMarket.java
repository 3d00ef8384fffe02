/*
 * Request bean carrying a single int hit count, which defaults to zero.
 */
package com.talsabex.drshop.reqParams;

public class ReqMarket {
    private int hitsCnt;

    public int getHitsCnt() {
        return hitsCnt;
    }

    public void setHitsCnt(int hitsCnt) {
        this.hitsCnt = hitsCnt;
    }
}
