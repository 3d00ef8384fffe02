/*
 * Lazily builds one greenDAO session over the database file drshop.db and hands out the cart and
 * user-info DAOs from it. Every caller of getInstance shares that single session.
 */
package com.talsabex.drshop.greendao.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talsabex.drshop.greendao.DaoMaster;
import com.talsabex.drshop.greendao.DaoSession;
import com.talsabex.drshop.greendao.ShopCartDao;
import com.talsabex.drshop.greendao.UserInfoDao;

public class DaoManager {

    private static volatile DaoManager sInstance;
    private final DaoSession daoSession;

    private DaoManager(Context context) {
        //获取SQL未加密的Database
        DaoMaster.UpgradeOpenHelper helper = new DaoMaster.UpgradeOpenHelper(context, "drshop.db");

        SQLiteDatabase database = helper.getWritableDatabase();

        DaoMaster daoMaster = new DaoMaster(database);

        daoSession = daoMaster.newSession();
    }

    public static DaoManager getInstance(Context context) {

        // Double-checked locking: the volatile field lets later calls skip the lock, and the inner
        // check stops two threads that both saw null from each building a session. Any context
        // passed after the first successful call is ignored.
        if (sInstance == null) {
            synchronized (DaoManager.class) {
                if (sInstance == null) {
                    sInstance = new DaoManager(context);
                }
            }
        }

        return sInstance;
    }

    public ShopCartDao getShopCartDao() {
        return daoSession.getShopCartDao();
    }

    public UserInfoDao getUserInfoDao() {
        return daoSession.getUserInfoDao();
    }
}
