/*
 * Holds one process-wide IWXAPI and builds the WeChat requests the app sends: login authorization,
 * payment and webpage sharing. init must run before any other method, because every send and
 * handleIntent call goes through wxApi, which is null until then. The two entry activities call
 * handleIntent so the SDK can deliver responses to them. shareWebpage combines a message, a
 * timestamped transaction id and a scene chosen from ShareType into one SendMessageToWX request.
 */
package com.talsabex.drshop.wxapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WxApiHelper {

    private IWXAPI wxApi;

    private ShareCallback listener;

    private final String mediaType = "image";

    private WxApiHelper() {
    }

    public static WxApiHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: JVM class initialization creates INSTANCE once, lazily and thread-safely, on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        private static WxApiHelper INSTANCE = new WxApiHelper();
    }

    public void init(Context context) {
        // The third argument makes the SDK check the app signature.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void sendAuthRequest() {
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile; the returned code is handled by
        // WXEntryActivity.
        req.scope = "snsapi_userinfo";
        // WeChat sends state back unchanged in the auth response.
        req.state = "wechart_scope";
        wxApi.sendReq(req);
    }

    public void sendPayRequest(PayReq payReq) {
        wxApi.sendReq(payReq);
    }

    public boolean shareWebpage(String url, String title, String description, ShareType shareType, ShareCallback listener) {
        this.listener = listener;
        // Returns whether sendReq handed the request to WeChat, not whether the user finished
        // sharing.
        return wxApi.sendReq(
                buildRequest(
                        buildMessage(new WXWebpageObject(url), title, description),
                        buildTransaction("webpage"),
                        toScene(shareType)));
    }

    /**
     * Package-private, so only classes in this package, the entry activities, route intents into
     * the SDK.
     */
    void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        wxApi.handleIntent(intent, eventHandler);
    }

    private int toScene(ShareType type) {
        // FRIENDS maps to a chat session, FRIENDS_CIRCLE to Moments and FAVOURITE to favourites.
        if (type == ShareType.FRIENDS) {
            return SendMessageToWX.Req.WXSceneSession;
        } else if (type == ShareType.FRIENDS_CIRCLE) {
            return SendMessageToWX.Req.WXSceneTimeline;
        } else if (type == ShareType.FAVOURITE) {
            return SendMessageToWX.Req.WXSceneFavorite;
        } else {
            // Reached only by a ShareType value not handled above; a null type throws
            // NullPointerException at type.name() instead.
            throw new IllegalArgumentException("非法参数: 不识别的ShareType -> " + type.name());
        }
    }

    private WXMediaMessage buildMessage(WXMediaMessage.IMediaObject mediaObject, String title, String description) {
        final WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = mediaObject;
        message.title = title;
        message.description = description;
        return message;
    }

    private BaseReq buildRequest(WXMediaMessage message, String transaction, int scene) {
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.scene = scene;
        req.message = message;
        return req;
    }

    private String buildTransaction(String type) {
        // For example, "webpage" at 1234 ms gives "webpage1234", and a null or empty type gives
        // just "1234". Two calls in the same millisecond give the same id.
        return TextUtils.isEmpty(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public enum ShareType {
        FRIENDS, FRIENDS_CIRCLE, FAVOURITE
    }

    public interface ShareCallback {
    }
}
