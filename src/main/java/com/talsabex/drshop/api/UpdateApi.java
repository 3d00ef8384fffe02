/*
 * Asks the server whether an app update exists. The caller's version string is the only field
 * sent, through a service built from RetrofitClient.getClient() on each call, and the answer
 * arrives as an AppInfo on the subscriber.
 */
package com.talsabex.drshop.api;

import com.talsabex.drshop.bean.AppInfo;
import com.talsabex.drshop.net.ApiService;
import com.talsabex.drshop.net.NetTransformers;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.net.RetrofitClient;
import com.talsabex.drshop.reqParams.ReqCheckUpdate;

public class UpdateApi {
    public void checkUpdate(String version, ResponseSubscriber<AppInfo> subscriber){
        ApiService.AppInfoApi updateApi = RetrofitClient.getClient().create(ApiService.AppInfoApi.class);
        ReqCheckUpdate reqCheckUpdate = new ReqCheckUpdate();
        reqCheckUpdate.setVersion(version);
        updateApi.checkUpdate(reqCheckUpdate)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
}
