/*
 * Wraps the user-address and region endpoints. Each method fills a request bean from its
 * arguments, calls one service method, composes the returned stream with
 * NetTransformers.netTransformer() and subscribes the caller's ResponseSubscriber, which receives
 * the result. The region, add, delete and update calls share one service built from
 * RetrofitClient.getCipherClient(). The address-list call builds its own service from
 * RetrofitClient.getClient() and sends only the session token.
 */
package com.talsabex.drshop.api;

import com.talsabex.drshop.App;
import com.talsabex.drshop.bean.Address;
import com.talsabex.drshop.net.ApiService;
import com.talsabex.drshop.net.NetTransformers;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.net.RetrofitClient;
import com.talsabex.drshop.net.cipherHelper.ReqDataWithToken;
import com.talsabex.drshop.reqParams.ReqAddAddress;
import com.talsabex.drshop.reqParams.ReqAddress;

import java.util.List;

public class AddressApi {
    /**
     * Created once per AddressApi instance from the cipher client and reused by fetchRegions,
     * addAddress, deleteAddress and updateAddress.
     */
    private ApiService.AddressService addressService = RetrofitClient.getCipherClient().create(ApiService.AddressService.class);

    /**
     * Needs a logged-in user, because App.instance.getUserInfo() is dereferenced without a null
     * check. The list arrives typed as ReqAddAddress, the same bean that carries add and update
     * requests.
     */
    public void fetchAddressList(ResponseSubscriber<List<ReqAddAddress>> subscriber){
        ApiService.AddressService api = RetrofitClient.getClient().create(ApiService.AddressService.class);
        ReqDataWithToken dataWithToken = new ReqDataWithToken();
        dataWithToken.setToken(App.instance.getUserInfo().getToken());
        api.getUserAddressList(dataWithToken)
            .compose(NetTransformers.netTransformer())
            .subscribe(subscriber);
    }
    /**
     * Level and parentCode are both always set, so for a child list the caller passes the parent's
     * code; neither value is checked here.
     */
    public void fetchRegions(int level, String code, ResponseSubscriber<List<Address>> subscriber){
        ReqAddress requestParam = new ReqAddress();
        requestParam.setLevel(level);
        requestParam.setParentCode(code);
        addressService.getAddressList(requestParam)
                .compose(NetTransformers.netTransformer())
                .subscribe(subscriber);
    }
    /**
     * The four region arguments are codes, set as province, city, county and street in that order.
     */
    public void addAddress(String userName, String contactNumber, String detailedAddress, boolean defaultFlag, String province, String city, String county, String street, ResponseSubscriber subscriber){
        ReqAddAddress requestParam = new ReqAddAddress();
        requestParam.setName(userName);
        requestParam.setContactNumber(contactNumber);
        requestParam.setProvinceCode(province);
        requestParam.setCityCode(city);
        requestParam.setCountyCode(county);
        requestParam.setStreetCode(street);
        requestParam.setDetailedAddress(detailedAddress);
        requestParam.setDefaultAddressFlag(defaultFlag);
        addressService.addUserAddress(requestParam)
                .compose(NetTransformers.netTransformer())
                .subscribe(subscriber);
    }
    /**
     * Only the address id is filled; every other field of the ReqAddAddress stays at its default.
     */
    public void deleteAddress(int id, ResponseSubscriber subscriber){
        ReqAddAddress requestParam = new ReqAddAddress();
        requestParam.setAddressId(id);
        addressService.deleteUserAddress(requestParam)
                .compose(NetTransformers.netTransformer())
                .subscribe(subscriber);
    }
    /**
     * Fills the same fields as addAddress plus the address id, which selects the record to change;
     * the region codes follow the same province, city, county, street order.
     */
    public void updateAddress(int id, String userName, String contactNumber, String detailedAddress, boolean defaultFlag, String province, String city, String county, String street, ResponseSubscriber subscriber){
        ReqAddAddress requestParam = new ReqAddAddress();
        requestParam.setAddressId(id);
        requestParam.setName(userName);
        requestParam.setContactNumber(contactNumber);
        requestParam.setProvinceCode(province);
        requestParam.setCityCode(city);
        requestParam.setCountyCode(county);
        requestParam.setStreetCode(street);
        requestParam.setDetailedAddress(detailedAddress);
        requestParam.setDefaultAddressFlag(defaultFlag);
        addressService.updateUserAddress(requestParam)
                .compose(NetTransformers.netTransformer())
                .subscribe(subscriber);
    }
}
