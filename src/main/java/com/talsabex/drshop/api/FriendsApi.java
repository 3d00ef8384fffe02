/*
 * Reads the user's relationship data and a share URL for the app. Both calls send only the session
 * token through one service created from RetrofitClient.getClient() when the FriendsApi is
 * constructed.
 */
package com.talsabex.drshop.api;

import com.talsabex.drshop.App;
import com.talsabex.drshop.bean.Friends;
import com.talsabex.drshop.bean.ShareUrl;
import com.talsabex.drshop.net.ApiService;
import com.talsabex.drshop.net.NetTransformers;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.net.RetrofitClient;
import com.talsabex.drshop.net.cipherHelper.ReqDataWithToken;

public class FriendsApi {
    private ApiService.UserRelationApi friendsService = RetrofitClient.getClient().create(ApiService.UserRelationApi.class);
    /**
     * App.instance.getUserInfo() is used without a null check, so both methods need a logged-in
     * user. The request is rebuilt on each call, so it carries whatever token is current at that
     * moment.
     */
    public void fetchFriends(ResponseSubscriber<Friends> subscriber){
        ReqDataWithToken dataWithToken = new ReqDataWithToken();
        dataWithToken.setToken(App.instance.getUserInfo().getToken());
        friendsService.getUserRelationship(dataWithToken)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
    public void fetchShareUrl(ResponseSubscriber<ShareUrl> subscriber){
        ReqDataWithToken dataWithToken = new ReqDataWithToken();
        dataWithToken.setToken(App.instance.getUserInfo().getToken());
        friendsService.getShareAppUrl(dataWithToken)
                .compose(NetTransformers.netTransformer())
                .subscribe(subscriber);
    }
}
