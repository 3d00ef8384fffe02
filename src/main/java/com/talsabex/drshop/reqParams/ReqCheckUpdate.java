/*
 * Write-only body with one string, null until setVersion is called.
 */
package com.talsabex.drshop.reqParams;

/**
 * Sends the installed version name to appInfo/n/get.
 */
public class ReqCheckUpdate {
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }
}
