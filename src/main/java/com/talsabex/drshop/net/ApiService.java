/*
 * Declares the server API as Retrofit service interfaces grouped by area: user login and binding,
 * app info, relations, market, goods, addresses, categories, cart, orders, payment, messages and
 * image upload. Every method is a POST to a path relative to RetrofitClient's base URL. Each
 * returns an RxJava Flowable of BaseResponse, whose data holds the typed result. Bodies are
 * request beans sent through @Body, with two exceptions: getSearchAds has no parameters, and the
 * multipart image upload converts each map value into a part named by its key and sends each
 * MultipartBody.Part as given.
 */
package com.talsabex.drshop.net;

import com.talsabex.drshop.bean.Address;
import com.talsabex.drshop.bean.AppInfo;
import com.talsabex.drshop.bean.Category;
import com.talsabex.drshop.bean.Friends;
import com.talsabex.drshop.bean.Goods;
import com.talsabex.drshop.bean.GoodsDetail;
import com.talsabex.drshop.bean.HomeContent;
import com.talsabex.drshop.bean.Image;
import com.talsabex.drshop.bean.Market;
import com.talsabex.drshop.bean.Message;
import com.talsabex.drshop.bean.Order;
import com.talsabex.drshop.bean.Reason;
import com.talsabex.drshop.bean.SearchPage;
import com.talsabex.drshop.bean.ShareUrl;
import com.talsabex.drshop.bean.ShopCart;
import com.talsabex.drshop.bean.Tracking;
import com.talsabex.drshop.bean.UserInfo;
import com.talsabex.drshop.bean.WxOrder;
import com.talsabex.drshop.net.cipherHelper.ReqDataWithToken;
import com.talsabex.drshop.reqParams.ReqAddAddress;
import com.talsabex.drshop.reqParams.ReqAddCart;
import com.talsabex.drshop.reqParams.ReqAddMsg;
import com.talsabex.drshop.reqParams.ReqAddOrder;
import com.talsabex.drshop.reqParams.ReqAddress;
import com.talsabex.drshop.reqParams.ReqCheckUpdate;
import com.talsabex.drshop.reqParams.ReqComplaint;
import com.talsabex.drshop.reqParams.ReqGoods;
import com.talsabex.drshop.reqParams.ReqLogin;
import com.talsabex.drshop.reqParams.ReqMarket;
import com.talsabex.drshop.reqParams.ReqUploadPic;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public class ApiService {

    //用户相关
    public interface UserApi {
        /**
         * Returns UserInfo, as login, weixinLogin and both binding calls do. All user calls share
         * the ReqLogin body type.
         */
        @POST("user/n/getPrePublicKey")
        Flowable<BaseResponse<UserInfo>> getPrePublicKey(@Body ReqLogin reqLogin);

        @POST("user/t/login")
        Flowable<BaseResponse<UserInfo>> login(@Body ReqLogin reqLogin);

        /**
         * sendSms, addUser and forgetPwd use a raw BaseResponse, so their data arrives untyped and
         * callers can act only on code and msg.
         */
        @POST("user/t/sendSms")
        Flowable<BaseResponse> sendSms(@Body ReqLogin reqLogin);

        @POST("user/t/add")
        Flowable<BaseResponse> addUser(@Body ReqLogin reqLogin);

        @POST("user/t/forgetPwd")
        Flowable<BaseResponse> forgetPwd(@Body ReqLogin reqLogin);

        @POST("user/t/weixin/login")
        Flowable<BaseResponse<UserInfo>> weixinLogin(@Body ReqLogin reqLogin);

        @POST("user/t/bindingMobile")
        Flowable<BaseResponse<UserInfo>> bindingMobile(@Body ReqLogin reqLogin);

        @POST("user/t/bindingWechat")
        Flowable<BaseResponse<UserInfo>> bindingWechat(@Body ReqLogin reqLogin);
    }

    //全局相关
    public interface AppInfoApi {
        @POST("appInfo/n/get")
        Flowable<BaseResponse<AppInfo>> checkUpdate(@Body ReqCheckUpdate reqCheckUpdate);
    }

    public interface UserRelationApi {
        /**
         * Both relation calls send only a ReqDataWithToken, the body type shared by the calls that
         * need no other input.
         */
        @POST("user/t/getUserRelationship")
        Flowable<BaseResponse<Friends>> getUserRelationship(@Body ReqDataWithToken reqTokenBean);

        @POST("marketing/n/getShareAppUrl")
        Flowable<BaseResponse<ShareUrl>> getShareAppUrl(@Body ReqDataWithToken reqTokenBean);
    }

    //市场相关
    public interface MarketService {
        /**
         * Empty list results like this one are dropped by ResponseSubscriber, so its onSuccess
         * only sees non-empty lists.
         */
        @POST("marketing/t/getAmazonPart")
        Flowable<BaseResponse<List<Market>>> getAmazonPart(@Body ReqMarket reqMarket);
    }

    /**
     * findGoods and findGoodsDetail post the same ReqGoods body to the same goods/n/find path and
     * differ only in declared result type: a list versus one GoodsDetail. The caller must pick the
     * one whose shape matches what the server returns for that request. getSearchAds takes no
     * parameters, so Retrofit posts an empty body.
     */
    public interface GoodsService {
        /**
         * 作用：商品搜搜
         * URL：goods/n/find
         */
        @POST("goods/n/find")
        Flowable<BaseResponse<List<Goods>>> findGoods(@Body ReqGoods reqGoods);

        /**
         * 作用：商品详情
         * URL：goods/n/find
         */
        @POST("goods/n/find")
        Flowable<BaseResponse<GoodsDetail>> findGoodsDetail(@Body ReqGoods reqGoods);

        /**
         * 作用：首页模块商品信息
         * URL：marketing/n/getAllPart
         */
        @POST("marketing/n/getAllPart")
        Flowable<BaseResponse<HomeContent>> getAllPart(@Body ReqGoods reqGoods);

        /**
         * 作用：搜索框默认搜索界面
         * URL ：goods/n/getAdsOfSearchPage
         */
        @POST("goods/n/getAdsOfSearchPage")
        Flowable<BaseResponse<SearchPage>> getSearchAds();

    }

    //收货地址相关
    public interface AddressService {
        /**
         * Saved addresses arrive as ReqAddAddress, the type the add, delete and update calls send,
         * so a fetched entry already has the shape those calls take.
         */
        @POST("address/t/getUserAddressList")
        Flowable<BaseResponse<List<ReqAddAddress>>> getUserAddressList(@Body ReqDataWithToken reqTokenBean);

        @POST("address/t/getAddressList")
        Flowable<BaseResponse<List<Address>>> getAddressList(@Body ReqAddress reqAddress);

        @POST("address/t/addUserAddress")
        Flowable<BaseResponse> addUserAddress(@Body ReqAddAddress reqAddAddress);

        @POST("address/t/deleteUserAddress")
        Flowable<BaseResponse> deleteUserAddress(@Body ReqAddAddress reqAddAddress);

        @POST("address/t/updateUserAddress")
        Flowable<BaseResponse> updateUserAddress(@Body ReqAddAddress reqAddAddress);

    }

    //分类相关
    public interface CategoryService {
        /**
         * Shares the ReqAddress body type with getAddressList.
         */
        @POST("category/n/get")
        Flowable<BaseResponse<List<Category>>> getCategories(@Body ReqAddress reqAddress);

    }

    public interface CartService {
        @POST("cart/t/get")
        Flowable<BaseResponse<List<ShopCart>>> getCart(@Body ReqDataWithToken reqTokenBean);

        /**
         * The body is a list, so one request can carry several cart items. get and delete instead
         * send a ReqDataWithToken.
         */
        @POST("cart/t/add")
        Flowable<BaseResponse> addCart(@Body List<ReqAddCart> addCartBeans);

        @POST("cart/t/delete")
        Flowable<BaseResponse> deleteCart(@Body ReqDataWithToken reqTokenBean);
    }

    public interface OrderService {
        @POST("order/t/get")
        Flowable<BaseResponse<List<Order>>> getOrders(@Body ReqDataWithToken reqTokenBean);

        /**
         * addOrder's data is typed ReqComplaint, the body type of confirmReceipt, deleteOrder,
         * complaints, getTracking and both payment calls, so the reply already fits those
         * requests. getFreight sends and returns ReqAddOrder, so its priced result has the type
         * addOrder takes.
         */
        @POST("order/t/add")
        Flowable<BaseResponse<ReqComplaint>> addOrder(@Body ReqAddOrder addOrderBean);

        /**
         * 作用 : 获取快递费
         * URL：order/t/getFreight
         */
        @POST("order/t/getFreight")
        Flowable<BaseResponse<ReqAddOrder>> getFreight(@Body ReqAddOrder addOrderBean);

        /**
         * These order actions send only a ReqComplaint and return a raw BaseResponse, so success
         * is judged by code alone.
         */
        @POST("order/t/confirmReceipt")
        Flowable<BaseResponse> confirmReceipt(@Body ReqComplaint reqComplaint);

        @POST("order/t/delete")
        Flowable<BaseResponse> deleteOrder(@Body ReqComplaint reqComplaint);

        @POST("order/t/complaints")
        Flowable<BaseResponse> complaints(@Body ReqComplaint reqComplaint);

        @POST("order/t/getUserAddressAndTrackingInfo")
        Flowable<BaseResponse<Tracking>> getTracking(@Body ReqComplaint reqComplaint);

        /**
         * 作用：获取投诉原因列表
         * URL：order/t/getComplaintsReasonList
         */
        @POST("order/t/getComplaintsReasonList")
        Flowable<BaseResponse<List<Reason>>> getComplaintsReasonList(@Body ReqDataWithToken reqTokenBean);

    }

    //支付相关
    public interface PayApi {
        //获取支付宝订单信息签名字符串
        @POST("pay/t/alipay/getOrderInfo")
        Flowable<BaseResponse<String>> getAlipayOrderInfo(@Body ReqComplaint reqComplaint);

        //获取微信订单信息
        @POST("pay/t/weixinPay/getOrderInfo")
        Flowable<BaseResponse<WxOrder>> getWeixinOrderInfo(@Body ReqComplaint reqComplaint);

    }

    //留言相关
    public interface MessageService {
        /**
         * Messages are added with ReqAddMsg but fetched with the shared ReqDataWithToken body.
         * getMessages yields one Message object, not a list.
         */
        @POST("msg/t/add")
        Flowable<BaseResponse> addMessage(@Body ReqAddMsg addMsg);

        @POST("msg/t/get")
        Flowable<BaseResponse<Message>> getMessages(@Body ReqDataWithToken reqTokenBean);
    }

    // 图片相关
    public interface ImageApi {
        //upload pic
        @Multipart
        @POST("image/n/add")
        Flowable<BaseResponse<Image>> uploadImage(@PartMap Map<String, List<ReqUploadPic>> params, @Part List<MultipartBody.Part> images);

    }
}
