/*
 * Reads the user's messages and sends a new one. Reading uses RetrofitClient.getClient() with only
 * the session token; sending uses getCipherClient() with a ReqAddMsg the caller has filled.
 */
package com.talsabex.drshop.api;

import com.talsabex.drshop.App;
import com.talsabex.drshop.bean.Message;
import com.talsabex.drshop.net.ApiService;
import com.talsabex.drshop.net.NetTransformers;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.net.RetrofitClient;
import com.talsabex.drshop.net.cipherHelper.ReqDataWithToken;
import com.talsabex.drshop.reqParams.ReqAddMsg;

public class MessageApi {

    /**
     * Needs a non-null App.instance.getUserInfo() for the token. The result is one Message object
     * rather than a list.
     */
    public void fetchMessages(ResponseSubscriber<Message> subscriber){
        ApiService.MessageService messageService = RetrofitClient.getClient().create(ApiService.MessageService.class);
        ReqDataWithToken dataWithToken = new ReqDataWithToken();
        dataWithToken.setToken(App.instance.getUserInfo().getToken());
        messageService.getMessages(dataWithToken)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
    public void sendMessage(ReqAddMsg message, ResponseSubscriber subscriber){
        ApiService.MessageService messageService = RetrofitClient.getCipherClient()
                .create(ApiService.MessageService.class);
        messageService.addMessage(message)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
}
