/*
 * Request bean for an image upload. It holds the image name, the login token and a home-image flag
 * that defaults to false.
 */
package com.talsabex.drshop.reqParams;

public class ReqUploadPic {

    private String imageName;
    private String token; //登陆时返回的token
    private boolean homeImageFlag = false; //首页图片的标志

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public boolean isHomeImageFlag() {
        return homeImageFlag;
    }

    public void setHomeImageFlag(boolean homeImageFlag) {
        this.homeImageFlag = homeImageFlag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
