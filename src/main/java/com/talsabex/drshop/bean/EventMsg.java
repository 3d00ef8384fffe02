/*
 * Event object whose code and two strings are fixed at construction; only object can be set
 * afterwards, through setObject.
 */
package com.talsabex.drshop.bean;

/**
 * EventBus payload: code tells the receivers what happened, msg1, msg2 and object carry its data.
 */
public class EventMsg {

    private int code;
    private String msg1;
    private String msg2;
    private Object object;

    /**
     * msg1, msg2 and object stay null here, so receivers that read them must check for null.
     */
    public EventMsg(int code) {
        this.code = code;
    }

    public EventMsg(int code, String msg1, String msg2) {
        this.code = code;
        this.msg1 = msg1;
        this.msg2 = msg2;
    }

    public int getCode() {
        return code;
    }

    public String getMsg1() {
        return msg1;
    }

    public String getMsg2() {
        return msg2;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
