package com.talsabex.drshop.callback;

import com.talsabex.drshop.reqParams.ReqAddAddress;

import java.util.List;

/**
 * Screen side of the saved-address list: entries shown, an address deleted or updated.
 */
public interface AddressListView {
    void showAddressList(List<ReqAddAddress> addresses);

    void onAddressDeleted();

    void onAddressUpdated();
}
