/*
 * Three-part order record parsed by Gson: the order header, the goods bought, and one
 * price-and-count entry for each goods.
 */
package com.talsabex.drshop.bean;

import java.util.List;

/**
 * One order of the order list. goods and orderItem run in parallel: orderItem.get(i) holds the
 * price and count of goods.get(i).
 */
public class Order {

    private OrderBean order;
    private List<Goods> goods;
    /**
     * Neither getter compares the two list sizes, so callers must check both before using the same
     * index on each.
     */
    private List<OrderItemBean> orderItem;

    public OrderBean getOrder() {
        return order;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public List<OrderItemBean> getOrderItem() {
        return orderItem;
    }

    /**
     * status: 1 unpaid, 3 shipped, 4 done, 5 closed. addDate is in milliseconds.
     */
    public static class OrderBean {
        private String orderId;
        /**
         * Kept as a double, so sums can carry binary rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004; format it before display.
         */
        private double totalAmount;
        private int status;
        /**
         * Milliseconds since the epoch, so it can go straight into new Date(addDate).
         */
        private long addDate;

        public String getOrderId() {
            return orderId;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public int getStatus() {
            return status;
        }

        public long getAddDate() {
            return addDate;
        }
    }

    public static class OrderItemBean {
        private double pacPrice;
        private int cnt;

        public double getPacPrice() {
            return pacPrice;
        }

        public int getCnt() {
            return cnt;
        }
    }
}
