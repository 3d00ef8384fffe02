/*
 * Envelope for each ApiService reply: status code, message, typed data and total count. These are
 * set only by deserialization, since there are no setters.
 */
package com.talsabex.drshop.net;

/**
 * 类描述：网络请求返回基类
 */

public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;
    private int totalCnt;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public T getData() {
        return data;
    }
}
