/*
 * Builds the encrypted body of a request. The value is serialized to JSON, RSA-encrypted in
 * segments with the current user's public key, and then wrapped with that user's token in a
 * ReqDataWithToken, which is sent as JSON. Token and key come from App's in-memory user. If that
 * is null but App.sessionFlag is set, they come from the first stored UserInfo row. Otherwise the
 * user is sent to login.
 */
package com.talsabex.drshop.net.cipherHelper;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talsabex.drshop.App;
import com.talsabex.drshop.activity.LoginActivity;
import com.talsabex.drshop.bean.UserInfo;
import com.talsabex.drshop.greendao.manager.DaoManager;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

/**
 * describe： 对请求数据进行加密处理转换
 */

public class EncryptedRequestConverter<T> implements Converter<T, RequestBody> {
    /**
     * Declares the body as UTF-8 JSON. The payload is the wrapper JSON, not the plain entity.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public EncryptedRequestConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) {
        LogUtils.d("request中的数据：" + value.toString());
        //先将实体类转成JSON
        String plainJson = gson.toJson(value);
        LogUtils.d("request实体转换成json数据：" + plainJson);
        String token;
        String encryptKey; //用于加密的公钥
        UserInfo userBean = App.instance.getUserInfo();
        // With no user in memory and no session flag, it shows a toast, opens LoginActivity and
        // returns a null body instead of throwing.
        if (userBean == null && !App.sessionFlag) {
            ToastUtils.showShort("请重新登陆之后再进行操作");
            ActivityUtils.startActivity(new Intent(App.instance, LoginActivity.class));
            return null;
        } else if (App.sessionFlag && userBean == null) {
            // Assumes at least one stored UserInfo row; if the table is empty, get(0) on the
            // loaded list throws.
            UserInfo userInfo = DaoManager.getInstance(App.instance).getUserInfoDao()
                    .loadAll()
                    .get(0);
            token = userInfo.getToken();
            encryptKey = userInfo.getPublicKey();
            LogUtils.d("服务器返回的公钥为：" + encryptKey);
        } else {
            token = userBean.getToken();
            encryptKey = userBean.getPublicKey();
            LogUtils.d("服务器返回的公钥为：" + encryptKey);
        }
        // Each element of the array is the Base64 ciphertext of one 30-character slice of
        // plainJson, in order.
        JSONArray encryptJson = RsaHelper.encryptInSegments(plainJson, encryptKey);
        LogUtils.d("加密之后的json数据：" + encryptJson.toString());
        //再重新组装
        ReqDataWithToken reqData = new ReqDataWithToken();
        reqData.setToken(token);
        reqData.setData(encryptJson);
        //再将其转成json
        String realSendJson = gson.toJson(reqData);
        // The body holds only the token and encrypted array, never the plain JSON.
        return RequestBody.create(MEDIA_TYPE, realSendJson);
    }
}
