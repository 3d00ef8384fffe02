/*
 * Callbacks for the address editor: one list per area level as loaded, plus a save confirmation.
 */
package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.Address;

import java.util.List;

public interface AddressView {

    void addProvinces(List<Address> provinces);

    void addCities(List<Address> cities);

    void addCounties(List<Address> counties);

    void addStreets(List<Address> streets);

    void onAddressSaved();
}
