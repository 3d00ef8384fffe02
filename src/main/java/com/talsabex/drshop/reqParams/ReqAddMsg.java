/*
 * Write-only body with three setters; any field left unset stays 0.
 */
package com.talsabex.drshop.reqParams;

/**
 * Body of msg/t/add. action: 1 cancel a referral, 3 agree, 4 reject, 5 mark read.
 */
public class ReqAddMsg {
    private int action;
    private int toId;
    private int msgId;

    public void setAction(int action) {
        this.action = action;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
}
