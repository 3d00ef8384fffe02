/*
 * Persisted user record. greenDAO maps each field to a column and uses both constructors: the full
 * one when it reads a row, and the empty one for objects built in code. Gson fills the same class
 * from the user endpoints. Every field has a setter, so the stored row changes only when the
 * changed object is saved again.
 */
package com.talsabex.drshop.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The signed-in user, as the user endpoints return it and as UserInfoDao stores it. realToken
 * tells a signed-in user's token from a guest session's.
 */
@Entity
public class UserInfo {

    /**
     * A null id lets greenDAO assign the row key when the object is inserted.
     */
    @Id
    private Long id;
    private String token;
    private String publicKey;
    private String webSalt;
    private boolean realToken;
    private String mobile;
    private String userName;
    private String headImgUrl;

    /**
     * Argument order follows field order, because greenDAO passes column values in that order when
     * it reads a row.
     */
    public UserInfo(Long id, String token, String publicKey, String webSalt, boolean realToken, String mobile, String userName, String headImgUrl) {
        this.id = id;
        this.token = token;
        this.publicKey = publicKey;
        this.webSalt = webSalt;
        this.realToken = realToken;
        this.mobile = mobile;
        this.userName = userName;
        this.headImgUrl = headImgUrl;
    }

    /**
     * Leaves every field null or false, which is also the state Gson starts from before it copies
     * the JSON.
     */
    public UserInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getWebSalt() {
        return webSalt;
    }

    public void setWebSalt(String webSalt) {
        this.webSalt = webSalt;
    }

    public boolean isRealToken() {
        return realToken;
    }

    public void setRealToken(boolean realToken) {
        this.realToken = realToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
