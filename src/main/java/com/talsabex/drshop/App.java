/*
 * Application subclass that initializes the utility, album picker, Wx and analytics libraries at
 * startup and publishes itself through the static instance field. It also caches the current user:
 * getUserInfo reads the first stored UserInfo row from the database on first use, and setUserInfo
 * replaces or clears that cache; both keep the static loggedIn flag in step with the cache.
 */
package com.talsabex.drshop;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.LogUtils;
import com.talsabex.drshop.bean.UserInfo;
import com.talsabex.drshop.greendao.manager.DaoManager;
import com.talsabex.drshop.image.AlbumImageLoader;
import com.talsabex.drshop.wxapi.WxApiHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import java.util.List;
import java.util.Locale;

public class App extends Application {

    private UserInfo userInfo;
    public static App instance;
    public static boolean sessionFlag;
    /**
     * Starts false and is changed only by getUserInfo or setUserInfo, so isLoggedIn reports false
     * until one of them has run.
     */
    private static boolean loggedIn;

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new AlbumImageLoader())
                .setLocale(Locale.getDefault())
                .build());
        WxApiHelper.getInstance().init(this);
        LogUtils.getConfig().setLogSwitch(false);
        //友盟统计
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "HuaWei", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        // Assigned only after every library call above has returned.
        instance = this;
    }

    // Gets the user info available
    public UserInfo getUserInfo() {
        // The database is read only while the cache is null, so after setUserInfo(null) the next
        // call queries again; a cached user is returned without re-checking its token.
        if (userInfo == null) {
            List<UserInfo> users = DaoManager.getInstance(this)
                    .getUserInfoDao()
                    .loadAll();
            // No rows, or a first row whose isRealToken is false, means logged out; nothing is
            // cached, so later calls query again.
            if (users == null || users.size() < 1 || !users.get(0).isRealToken()) {
                loggedIn = false;
                return null;
            }
            userInfo = users.get(0);
            loggedIn = userInfo != null;
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        loggedIn = userInfo != null;
        this.userInfo = userInfo;
    }
}
