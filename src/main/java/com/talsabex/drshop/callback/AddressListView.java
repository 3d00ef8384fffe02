package com.talsabex.drshop.callback;

import com.talsabex.drshop.reqParams.ReqAddAddress;

import java.util.List;

/**
 * Screen side of the saved-address list: entries shown, save succeeded or failed.
 */
public interface AddressListView {
    void showAddressList(List<ReqAddAddress> addresses);

    void onSaveSuccess();

    void onSaveError();
}
