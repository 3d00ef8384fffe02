/*
 * Form for adding or editing a shipping address. The area is picked in a bottom popup that steps
 * through province, city, county and street. Each pick at one level stores that level's list index
 * and code, clears every deeper level and asks AddressPresenter for the next level. The presenter
 * answers through the AddressView methods, which refill the matching list and show it. The popup's
 * tabs hold one tab per chosen level plus a trailing prompt tab, and selecting a tab swaps that
 * level's list into the shared adapter. On save the form is checked; an addressId above 0 updates
 * that address, otherwise a new one is added. Once the presenter reports the save, event 113 is
 * posted and the screen finishes.
 */
package com.talsabex.drshop.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talsabex.drshop.R;
import com.talsabex.drshop.adapter.ChooseCityAdapter;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.Address;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.callback.AddressView;
import com.talsabex.drshop.presenter.AddressPresenter;
import com.talsabex.drshop.reqParams.ReqAddAddress;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddAddressActivity extends BaseActivity implements AddressView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_consignee)
    AppCompatEditText etConsignee;
    @BindView(R.id.sw_set_default)
    Switch swSetDefault;
    @BindView(R.id.et_mobile)
    AppCompatEditText etMobile;
    @BindView(R.id.tv_street)
    TextView tvStreet;
    @BindView(R.id.et_detail_address)
    AppCompatEditText etDetailAddress;
    @BindView(R.id.btn_save)
    AppCompatButton btnSave;
    @BindView(R.id.ll_root_view)
    FrameLayout llRootView;
    private PopupWindow areaPopup;
    private TabLayout tabLayout;
    private RecyclerView areaRecyclerView;

    /**
     * One list per area level. The adapter is built on provinces itself, so provinces loaded
     * before the popup opens are already in place.
     */
    private List<Address> provinces = new ArrayList<>();
    private List<Address> cities = new ArrayList<>();
    private List<Address> counties = new ArrayList<>();
    private List<Address> streets = new ArrayList<>();

    /**
     * Position of the chosen entry in its level's list, or -1 while nothing is chosen there.
     * Deeper indexes are reset whenever a shallower level is re-picked, so an index never points
     * into a list loaded for another parent.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int countyIndex = -1;
    private int streetIndex = -1;

    private String provinceCode;
    private String cityCode;
    private String countyCode;
    private String streetCode;
    private AddressPresenter presenter;

    private ChooseCityAdapter areaAdapter;

    /**
     * Stays 0 unless an address was passed in; save reads a value above 0 as edit mode.
     */
    private int addressId;

    @Override
    public void initData() {
        ReqAddAddress address = getIntent().getParcelableExtra("address");
        // In edit mode the four codes come from the stored address, so saving without reopening
        // the popup keeps the old area.
        if (address != null) {
            addressId = address.getAddressId();
            tvTitle.setText(getString(R.string.adr_edit_title));
            btnSave.setText(getString(R.string.adr_save));
            etConsignee.setText(address.getName());
            etConsignee.setSelection(etConsignee.length());
            etMobile.setText(address.getContactNumber());
            swSetDefault.setChecked(address.isDefaultAddressFlag());
            etDetailAddress.setText(address.getDetailedAddress());
            provinceCode = address.getProvinceCode();
            cityCode = address.getCityCode();
            countyCode = address.getCountyCode();
            streetCode = address.getStreetCode();
            String addr = MessageFormat.format("{0}{1}{2}{3}",
                    address.getProvinceName(), address.getCityName(), address.getCountyName(), address.getStreetName());
            tvStreet.setText(addr);
        }


    }

    @Override
    public void initView() {
        presenter = new AddressPresenter(this, this);
        // Loads level 1 with a null parent code; the result arrives in addProvinces.
        presenter.loadAddresses(1, null);
    }

    @OnClick({R.id.btn_save, R.id.tv_street})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                String name = etConsignee.getText().toString().trim();
                String mobile = etMobile.getText().toString().trim();
                String address = etDetailAddress.getText().toString().trim();
                String area = tvStreet.getText().toString().trim();
                boolean defaultAddress = swSetDefault.isChecked();

                // The limits hold after trim: "Li" (2) passes, while " A " trims to "A" (1) and is
                // rejected.
                if (name.length() < 2 || name.length() > 15) {
                    ToastUtils.showShort("名字为2到15位");
                    etConsignee.requestFocus();
                    return;
                }
                if (!RegexUtils.isMobileSimple(mobile)) {
                    ToastUtils.showShort("请输入正确的手机号");
                    etMobile.requestFocus();
                    return;
                }
                // The area is checked by its text, not its codes. Any pick above street level
                // clears tvStreet, so an unfinished cascade fails here.
                if (TextUtils.isEmpty(area)) {
                    ToastUtils.showShort("请选择地区");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showShort("请输入详细地址");
                    etDetailAddress.requestFocus();
                    return;
                }
                if (addressId > 0) {
                    presenter.updateAddress(addressId, name, mobile, address, defaultAddress, provinceCode, cityCode, countyCode, streetCode);
                } else {
                    presenter.addAddress(name, mobile, address, defaultAddress, provinceCode, cityCode, countyCode, streetCode);
                }

                break;
            case R.id.tv_street:
                showAreaPopup();
                break;
        }
    }

    private void showAreaPopup() {
        // The popup and its views are built once and reused, so the lists, indexes and tabs
        // survive between openings.
        if (areaPopup == null) {
            final View rootView = getLayoutInflater()
                    .inflate(R.layout.pw_choose_address, llRootView, false);
            areaPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            tabLayout = rootView.findViewById(R.id.tl_choose);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // Tab position p shows the list for level p + 1. The last tab is the prompt
                    // tab, so it shows the next level's list, which may still hold old entries
                    // until the presenter's reply replaces them.
                    switch (position) {
                        case 0:
                            areaAdapter.setNewData(provinces);
                            if (provinceIndex != -1) {
                                areaRecyclerView.smoothScrollToPosition(provinceIndex);
                            }
                            break;
                        case 1:
                            areaAdapter.setNewData(cities);
                            if (cityIndex != -1) {
                                areaRecyclerView.smoothScrollToPosition(cityIndex);
                            }
                            break;
                        case 2:
                            areaAdapter.setNewData(counties);
                            if (countyIndex != -1) {
                                areaRecyclerView.smoothScrollToPosition(countyIndex);
                            }
                            break;
                        case 3:
                            areaAdapter.setNewData(streets);
                            if (streetIndex != -1) {
                                areaRecyclerView.smoothScrollToPosition(streetIndex);
                            }
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            areaRecyclerView = rootView.findViewById(R.id.rv_address_list);
            areaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            areaRecyclerView.setHasFixedSize(true);
            // Created only here, and the add*** callbacks that call setNewData on it are triggered
            // only from item clicks inside this popup, so it exists by then.
            if (areaAdapter == null) {
                areaAdapter = new ChooseCityAdapter(R.layout.item_city_name, provinces);
                areaAdapter.setOnItemClickListener(this::onAreaItemClick);
            }
            areaRecyclerView.setAdapter(areaAdapter);

            // The listener is attached first because adding the first tab to an empty TabLayout
            // selects it, and that selection puts provinces into the adapter.
            tabLayout.addTab(tabLayout.newTab().setText(R.string.adr_choose));

            areaPopup.setFocusable(true);
            areaPopup.setOutsideTouchable(true);
            // Transparent background; outside-touch dismissal works together with a non-null
            // background.
            areaPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            areaPopup.setOnDismissListener(this::onPopupDismissed);
        }
        KeyboardUtils.hideSoftInput(this);
        // Dims the screen behind the popup; onPopupDismissed restores full alpha.
        setWindowAlpha(0.5f);
        areaPopup.showAtLocation(llRootView, Gravity.BOTTOM, 0, 0);
    }

    private void onAreaItemClick(BaseQuickAdapter adapter, View view, int position) {
        Address address = (Address) adapter.getItem(position);
        // The adapter returns null for a position outside its data, and that click is ignored.
        if (address == null) {
            return;
        }
        String code = address.getCode();
        String name = address.getName();
        int level = address.getLevel();
        // Tabs are updated before the switch so that a level 4 pick can read the three chosen
        // names from tabs 0 to 2.
        updateTabs(level, name);

        switch (level) {
            case 1:
                // Clears the mark on the entry picked before, located by the stored index.
                if (provinceIndex != -1) {
                    provinces.get(provinceIndex).setSelect(false);
                }
                provinceIndex = position;
                provinceCode = code;
                // The deeper picks belonged to the old province: they and the area text start over.
                cityIndex = countyIndex = streetIndex = -1;
                cityCode = countyCode = streetCode = null;
                tvStreet.setText(null);
                requestAreas(2, code);
                break;
            case 2:
                if (cityIndex != -1) {
                    cities.get(cityIndex).setSelect(false);
                }
                cityIndex = position;
                cityCode = code;
                // Same reset as at the province level, one level down: county and street start
                // over.
                countyIndex = streetIndex = -1;
                countyCode = streetCode = null;
                tvStreet.setText(null);
                requestAreas(3, code);
                break;
            case 3:
                if (countyIndex != -1) {
                    counties.get(countyIndex).setSelect(false);
                }
                countyIndex = position;
                countyCode = code;
                streetIndex = -1;
                streetCode = null;
                tvStreet.setText(null);
                requestAreas(4, code);
                break;
            case 4:
                if (streetIndex != -1) {
                    streets.get(streetIndex).setSelect(false);
                }
                streetIndex = position;
                streetCode = code;
                // Builds the area text from the three chosen tab names plus this street's name,
                // then closes the popup.
                String addr = MessageFormat.format("{0}{1}{2}{3}",
                        tabLayout.getTabAt(0).getText(), tabLayout.getTabAt(1).getText(), tabLayout.getTabAt(2).getText(), name);
                tvStreet.setText(addr);
                areaPopup.dismiss();
                break;
        }
        // Marks the clicked entry for every level, after the old entry was unmarked above.
        address.setSelect(true);
    }

    private void onPopupDismissed() {
        setWindowAlpha(1);
    }

    // Keeps one tab per chosen level plus a trailing tab for the next level, then selects the last tab
    private void updateTabs(int level, String name) {
        // A street pick (level 4) leaves the tabs unchanged; its name goes only into tvStreet.
        if (level >= 4) {
            return;
        }
        int toAddIndex = level - 1;
        int tabCount = tabLayout.getTabCount();
        // A first pick at this level: the tab count equals the level because the prompt tab is
        // last. E.g. [P, prompt] with a level 2 pick inserts C at index 1, giving [P, C, prompt].
        if (level == tabCount) {
            TabLayout.Tab newTab = tabLayout.newTab().setText(name);
            tabLayout.addTab(newTab, toAddIndex, false);
        } else {
            // A re-pick at a shallower level trims deeper tabs. E.g. [P, C, X, prompt] with level
            // 1 gives tabsAfterLevel 3: remove index 2, then index 1, leaving [P, prompt].
            int tabsAfterLevel = tabCount - level;
            // E.g. [P, C, X, prompt] with a level 2 re-pick gives tabsAfterLevel 2, so only index
            // 2 is removed, leaving [P, C, prompt]. A level 3 re-pick gives 1, so it only renames
            // tab 2.
            if (tabsAfterLevel > 2) {
                tabLayout.removeTabAt(tabCount - 2);
                tabLayout.removeTabAt(level);
            } else if (tabsAfterLevel > 1) {
                tabLayout.removeTabAt(level);
            }
            TabLayout.Tab levelTab = tabLayout.getTabAt(toAddIndex);
            if (levelTab != null) {
                levelTab.setText(name);
            }
        }
        // Selecting the last tab fires the listener, which shows the next level's list.
        tabCount = tabLayout.getTabCount() - 1;
        TabLayout.Tab tab = tabLayout.getTabAt(tabCount);
        if (tab != null) {
            tab.select();
        }
    }

    private void requestAreas(int level, String code) {
        presenter.loadAddresses(level, code);
    }

    @Override
    public void addProvinces(List<Address> addresses) {
        // Appends without clearing; only initView requests level 1, so this runs once per screen.
        provinces.addAll(addresses);
    }

    @Override
    public void addCities(List<Address> addresses) {
        // Each deeper level replaces its list and pushes it to the adapter, since the user is
        // waiting on that level's tab.
        cities.clear();
        cities.addAll(addresses);
        areaAdapter.setNewData(cities);
    }

    @Override
    public void addCounties(List<Address> addresses) {
        counties.clear();
        counties.addAll(addresses);
        areaAdapter.setNewData(counties);
    }

    @Override
    public void addStreets(List<Address> addresses) {
        streets.clear();
        streets.addAll(addresses);
        areaAdapter.setNewData(streets);
    }

    @Override
    public void onAddressSaved() {
        // Posts event 113 before finishing.
        EventBus.getDefault().post(new EventMsg(113));
        finish();
    }

    public void setWindowAlpha(float alpha) {
        // Changes the alpha of this activity's whole window, so 0.5 dims everything behind the
        // popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_add_address;
    }
}
