/*
 * Receives the detail of one goods item for display.
 */
package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.GoodsDetail;

public interface GoodsDetailView {
    void showGoodsDetail(GoodsDetail goods);
}
