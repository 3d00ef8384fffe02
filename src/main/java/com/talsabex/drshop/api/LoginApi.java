/*
 * Handles accounts: password and WeChat login, registration, password reset, SMS codes, binding a
 * mobile or WeChat, and keeping the current user both in App.instance and in the local UserInfo
 * table. The password methods hash the raw password with the webSalt of the first stored UserInfo
 * row, so that row must exist before they run. logout leaves one row stored, while
 * saveUserInfo(null) empties the table. Every network call except the lookup by mobile goes
 * through the getCipherClient() service.
 */
package com.talsabex.drshop.api;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.talsabex.drshop.App;
import com.talsabex.drshop.bean.UserInfo;
import com.talsabex.drshop.greendao.UserInfoDao;
import com.talsabex.drshop.greendao.manager.DaoManager;
import com.talsabex.drshop.net.ApiService;
import com.talsabex.drshop.net.NetTransformers;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.net.RetrofitClient;
import com.talsabex.drshop.reqParams.ReqLogin;

import java.util.List;

public class LoginApi {
    /**
     * Built from RetrofitClient.getClient() and used only by fetchUserByMobile.
     */
    private ApiService.UserApi accountService;
    /**
     * Built from RetrofitClient.getCipherClient() and used by every other network call here.
     */
    private ApiService.UserApi authService;
    private DaoManager daoManager;
    private UserInfoDao userInfoDao;
    /**
     * The DAO fields are resolved once here and used by the password methods; saveUserInfo and
     * logout look the DAO up again.
     */
    public LoginApi(){
        accountService = RetrofitClient.getClient().create(ApiService.UserApi.class);
        authService = RetrofitClient.getCipherClient().create(ApiService.UserApi.class);
        daoManager = DaoManager.getInstance(App.instance);
        userInfoDao = daoManager.getUserInfoDao();
    }
    /**
     * deviceId comes from the caller, unlike register, resetPassword and sendSmsCode, which read
     * it through getDeviceId().
     */
    public void loginByPassword(String mobile, String rawPwd, String deviceId, ResponseSubscriber<UserInfo> subscriber){
        ReqLogin loginRequest = new ReqLogin();
        loginRequest.setMobile(mobile);
        List<UserInfo> userInfoList = userInfoDao.loadAll();
        // At least one UserInfo row must be stored locally, or get(0) throws
        // IndexOutOfBoundsException. The request carries the result of EncryptUtils.encryptMD5ToString(rawPwd, webSalt), never
        // rawPwd itself.
        UserInfo info = userInfoList.get(0);
        String encPwd = EncryptUtils.encryptMD5ToString(rawPwd, info.getWebSalt());
        loginRequest.setPwd(encPwd);
        loginRequest.setDeviceId(deviceId);
        authService.login(loginRequest)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
    public void loginByWechat(String wxCode, ResponseSubscriber<UserInfo> subscriber){
        ReqLogin loginRequest = new ReqLogin();
        // The WeChat code travels in the mobile field of ReqLogin; no password or device id is
        // sent.
        loginRequest.setMobile(wxCode);
        authService.weixinLogin(loginRequest)
                .compose(NetTransformers.netTransformer())
                .subscribe(subscriber);
    }
    /**
     * The in-memory user is replaced first, then every stored row is deleted before any insert, so
     * the table ends with at most one user. A non-null user is stored with realToken true. Passing
     * null also wipes the local shop cart and leaves the table empty, so the password methods'
     * get(0) throws until a row is stored again. sessionFlag becomes false in both cases.
     */
    public void saveUserInfo(UserInfo userInfo){
        App.instance.setUserInfo(userInfo);
        DaoManager daoManager = DaoManager.getInstance(App.instance);
        UserInfoDao userInfoDao = daoManager.getUserInfoDao();
        userInfoDao.deleteAll();
        App.sessionFlag = false;
        //保存用户数据
        if (userInfo!=null) {
            userInfo.setRealToken(true);
            userInfoDao.insertOrReplace(userInfo);
        }else{
            // 清空本地购物车
            daoManager.getShopCartDao().deleteAll();
        }
    }
    /**
     * user must be non-null. It is re-stored as the only row with realToken false, which keeps its
     * webSalt available to the password methods. sessionFlag becomes true, and App.instance's user
     * info is left unchanged.
     */
    public void logout(UserInfo user){
        DaoManager daoManager = DaoManager.getInstance(App.instance);
        UserInfoDao userInfoDao = daoManager.getUserInfoDao();
        userInfoDao.deleteAll();
        user.setRealToken(false);
        userInfoDao.insertOrReplace(user);
        App.sessionFlag = true;
    }
    /**
     * Sends only the mobile to getPrePublicKey and delivers a UserInfo to the subscriber; nothing
     * is stored here.
     */
    public void fetchUserByMobile(String mobile, ResponseSubscriber<UserInfo> subscriber){
        ReqLogin loginRequest = new ReqLogin();
        loginRequest.setMobile(mobile);
        accountService.getPrePublicKey(loginRequest)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
    public void register(String mobile, String rawPwd, String code, ResponseSubscriber subscriber){
        ReqLogin loginRequest = new ReqLogin();
        loginRequest.setDeviceId(getDeviceId());
        loginRequest.setMobile(mobile);
        List<UserInfo> userInfoList = userInfoDao.loadAll();
        // Same first-row salt lookup as loginByPassword; the SMS code goes in the sms field next
        // to the hashed password.
        UserInfo info = userInfoList.get(0);
        String encPwd = EncryptUtils.encryptMD5ToString(rawPwd, info.getWebSalt());
        loginRequest.setPwd(encPwd);
        loginRequest.setSms(code);
        authService.addUser(loginRequest)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
    /**
     * Builds the same request as register but sends it to forgetPwd instead of addUser.
     */
    public void resetPassword(String mobile, String rawPwd, String code, ResponseSubscriber subscriber){
        ReqLogin loginRequest = new ReqLogin();
        loginRequest.setDeviceId(getDeviceId());
        loginRequest.setMobile(mobile);
        List<UserInfo> userInfoList = userInfoDao.loadAll();
        UserInfo info = userInfoList.get(0);
        String encPwd = EncryptUtils.encryptMD5ToString(rawPwd, info.getWebSalt());
        loginRequest.setPwd(encPwd);
        loginRequest.setSms(code);
        authService.forgetPwd(loginRequest)
                .compose(NetTransformers.netTransformer())
                .subscribe(subscriber);
    }
    public void sendSmsCode(String mobile){
        ReqLogin loginRequest = new ReqLogin();
        loginRequest.setMobile(mobile);
        loginRequest.setDeviceId(getDeviceId());
        // Subscribes with no observer, so no result or error is passed back to the caller.
        authService.sendSms(loginRequest)
                .compose(NetTransformers.netTransformer())
                .subscribe();
    }
    /**
     * Sends the mobile and SMS code with no device id. The returned UserInfo is not stored by this
     * method.
     */
    public void bindMobile(String mobile, String code, ResponseSubscriber<UserInfo> subscriber){
        ReqLogin loginRequest = new ReqLogin();
        loginRequest.setMobile(mobile);
        loginRequest.setSms(code);
        authService.bindingMobile(loginRequest)
                .compose(NetTransformers.netTransformer())
                .subscribe(subscriber);
    }
    public void bindWechat(String wxCode, ResponseSubscriber<UserInfo> subscriber){
        ReqLogin reqLogin = new ReqLogin();
        reqLogin.setMobile(wxCode);
        authService.bindingWechat(reqLogin)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
    /**
     * The lint check for a missing permission is suppressed here, so callers must make sure the
     * permission PhoneUtils.getDeviceId needs has already been granted.
     */
    @SuppressLint("MissingPermission")
    private String getDeviceId(){
        return PhoneUtils.getDeviceId();
    }
}
