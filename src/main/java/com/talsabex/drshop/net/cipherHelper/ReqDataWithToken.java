/*
 * Write-only envelope: its fields are only set here and are read by whatever serializes it. Set
 * both token and data before sending.
 */
package com.talsabex.drshop.net.cipherHelper;

import com.alibaba.fastjson.JSONArray;

/**
 * Request envelope: the user's token and, from the cipher client, the encrypted segments of the
 * body. token and data are the wire keys.
 */
public class ReqDataWithToken {
    private String token;
    private JSONArray data;

    public void setToken(String token) {
        this.token = token;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }
}
