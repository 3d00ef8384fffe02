/*
 * Sends address requests through one AddressApi and routes each successful result to a view. One
 * constructor sets the list view and the other sets the single-address view; whichever is not set
 * stays null. loadShippingAddresses and deleteAddress reach only the list view, while
 * loadAddresses and addAddress reach only the single-address view. updateAddress checks both views
 * for null, so it works with either constructor.
 */
package com.talsabex.drshop.presenter;

import android.content.Context;

import com.talsabex.drshop.api.AddressApi;
import com.talsabex.drshop.base.ContextHolder;
import com.talsabex.drshop.bean.Address;
import com.talsabex.drshop.callback.AddressListView;
import com.talsabex.drshop.callback.AddressView;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.reqParams.ReqAddAddress;

import java.util.List;

/**
 * 物流地址
 */

public class AddressPresenter extends ContextHolder {

  private AddressListView shippingAddressView;
  private AddressView addressView;
  private AddressApi addressModel;

  public AddressPresenter(Context context, AddressListView v) {
    super(context);
    this.shippingAddressView = v;
    addressModel = new AddressApi();
  }

  public AddressPresenter(Context context, AddressView v) {
    super(context);
    this.addressView = v;
    addressModel = new AddressApi();
  }

  /**
   * Loads one level of regions under parentCode. The levels: 1 provinces, 2 cities, 3 counties,
   * 4 streets. Any other value still fetches, but nothing reaches the view.
   */
  public void loadAddresses(int level, String parentCode) {
    addressModel.fetchRegions(level, parentCode, new ResponseSubscriber() {
      @Override
      protected void onSuccess(Object data) {
        // This cast only checks that data is a List; the element type is not checked until the
        // view reads the elements.
        applyAddresses((List<Address>) data);
      }

      // The levels are separate ifs, but they test distinct values, so at most one view method
      // runs; for example, level 3 reaches only addCounties.
      protected void applyAddresses(List<Address> list) {
        if (level == 1) {
          addressView.addProvinces(list);
        }
        if (level == 2) {
          addressView.addCities(list);
        }
        if (level == 3) {
          addressView.addCounties(list);
        }
        if (level == 4) {
          addressView.addStreets(list);
        }
      }
    });
  }

  public void loadShippingAddresses() {
    addressModel.fetchAddressList(new ResponseSubscriber(mContext, true) {
      @Override
      protected void onSuccess(Object data) {
        applyShippingAddresses((List<ReqAddAddress>) data);
      }

      protected void applyShippingAddresses(List<ReqAddAddress> addresses) {
        shippingAddressView.showAddressList(addresses);
      }
    });
  }

  /**
   * All eight values go to the API in the order given. On success only the single-address view is
   * told, so this needs the AddressView constructor.
   */
  public void addAddress(String consigneeName, String contactNumber, String detailedAddress, boolean isDefault, String province, String city, String county,
      String street) {
    addressModel.addAddress(consigneeName, contactNumber, detailedAddress, isDefault, province, city, county, street, new ResponseSubscriber(mContext, true) {
      @Override
      protected void onSuccess(Object data) {
        addressView.onAddressSaved();
      }
    });
  }

  public void deleteAddress(int id) {
    addressModel.deleteAddress(id, new ResponseSubscriber(mContext, true) {
      @Override
      protected void onSuccess(Object data) {
        shippingAddressView.onAddressDeleted();
      }
    });
  }

  public void updateAddress(int id, String consigneeName, String contactNumber, String detailedAddress, boolean isDefault, String province, String city,
      String county, String street) {
    addressModel.updateAddress(id, consigneeName, contactNumber, detailedAddress, isDefault, province, city, county, street, new ResponseSubscriber(mContext,
        true) {
      @Override
      protected void onSuccess(Object data) {
        // Either view may be null, depending on which constructor built this presenter, so both
        // are tested and whichever is set gets notified.
        if (null != shippingAddressView) {
          shippingAddressView.onAddressUpdated();
        }

        if (null != addressView) {
          addressView.onAddressSaved();
        }
      }
    });
  }
}
