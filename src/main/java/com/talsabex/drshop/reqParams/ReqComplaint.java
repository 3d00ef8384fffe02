/*
 * Serves as both request and response: callers set the four fields before sending, and orderId is
 * the only field with a getter for reading the answer.
 */
package com.talsabex.drshop.reqParams;

/**
 * Order request body; order/t/add also answers with it, so Gson fills orderId. imageUrl joins the
 * uploaded image URLs with ";".
 */
public class ReqComplaint {
    private String orderId;
    private int reasonId;
    private String buyerRemark;
    /**
     * For example, uploads a and b give "a;b"; the class does no joining itself.
     */
    private String imageUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
