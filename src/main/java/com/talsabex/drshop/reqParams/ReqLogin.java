/*
 * Write-only body shared by the user calls: each call fills only the fields it needs, and the
 * others stay null, since the class has no getters or defaults.
 */
package com.talsabex.drshop.reqParams;

/**
 * Body of every user call. mobile also carries the WeChat auth code; pwd is the salted MD5 of the
 * password.
 */
public class ReqLogin {
    private String mobile;
    private String pwd;
    private String deviceId;
    private String sms;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }
}
