/*
 * Read-only holder filled by Gson from the version check response. It has no setters, so every
 * field stays as parsed, and an absent field reads as null or false.
 */
package com.talsabex.drshop.bean;

/**
 * Latest app version as the server reports it, with the APK to download.
 */
public class AppInfo {

    private String version;
    private String description;
    private String downloadUrl;
    private boolean forcedUpdateFlag;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForcedUpdateFlag() {
        return forcedUpdateFlag;
    }
}
