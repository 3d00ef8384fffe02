/*
 * Holds a single string, shareAppUrl, with a getter and a setter.
 */
package com.talsabex.drshop.bean;

public class ShareUrl {

    private String shareAppUrl;

    public String getShareAppUrl() {
        return shareAppUrl;
    }

    public void setShareAppUrl(String shareAppUrl) {
        this.shareAppUrl = shareAppUrl;
    }
}
