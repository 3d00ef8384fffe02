/*
 * Covers shipping addresses against the test server. From the mine tab: listing, adding, editing,
 * setting a default and deleting. Also the add form's validation and region picker, and the picker
 * handing an address back to the order screen. Every test reaches the address screen through a
 * login gate with a freshly registered mobile. List checks wait for the server's reload before
 * reading rows. Rows are compared as one joined string, so a single assertion covers name, mobile,
 * address and default state.
 */
package com.talsabex.drshop.order;

import android.app.Activity;
import android.content.*;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.*;

import com.talsabex.drshop.R;
import com.talsabex.drshop.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: shipping addresses from the mine tab, and picked for an order. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressTest extends OrderJobSteps {

    /** Mine tab → "my addresses", through the login gate with a new account. */
    private static AddressActivity openAddresses(String[] mobile) {
        // Built fresh each call, so every test starts logged out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.mine));
        click(main.findViewById(R.id.tv_my_address));
        // The first tap hits the login gate; after registering, the tap is repeated to open the
        // list. The mobile goes out through the one-element array because the method already
        // returns the screen.
        mobile[0] = register(next(main, LoginActivity.class));
        click(main.findViewById(R.id.tv_my_address));
        return next(main, AddressActivity.class);
    }

    private static String shown(RecyclerView list, int pos) {
        // Joins consignee, mobile, full address, the default box's label and its checked state
        // with single spaces, so a default row ends in its label and true.
        View row = row(list, pos);
        return text(row, R.id.tv_consignee) + " " + text(row, R.id.tv_mobile) + " " + text(row, R.id.tv_ship_address)
                + " " + text(row, R.id.rb_default) + " " + ((CheckBox) row.findViewById(R.id.rb_default)).isChecked();
    }

    @Test
    public void listAddEditSetDefaultAndDelete() {
        String[] mobile = new String[1];
        AddressActivity screen = openAddresses(mobile);
        RecyclerView list = screen.findViewById(R.id.rv_address);
        // An empty list still has one row: the empty-state cell with its message and add button.
        assertEquals("还没有收货地址\n添加收货地址\n", texts(row(list, 0)));
        click(row(list, 0).findViewById(R.id.tv_add_address));
        saveAddress(next(screen, AddAddressActivity.class), "李四", mobile[0], "五山路2号");
        // Waits for both the count and a real address row, since the empty cell also counts as one
        // item.
        await(() -> list.getAdapter().getItemCount() == 1 && row(list, 0).findViewById(R.id.tv_consignee) != null);
        // The first address becomes the default without being asked.
        assertEquals("李四 " + mobile[0] + " 收货地址：广东省广州市天河区五山街道五山路2号 默认地址 true", shown(list, 0));

        click(screen.findViewById(R.id.btn_add_address));
        saveAddress(next(screen, AddAddressActivity.class), "赵六", "13912345678", "华南路8号");
        await(() -> list.getAdapter().getItemCount() == 2);
        // A second address is added as not default.
        assertEquals("赵六 13912345678 收货地址：广东省广州市天河区五山街道华南路8号 设为默认 false", shown(list, 1));

        click(row(list, 1).findViewById(R.id.tv_edit));
        AddAddressActivity edit = next(screen, AddAddressActivity.class);
        assertEquals("赵六", text(edit, R.id.et_consignee));
        // The edit form shows the saved region as the four levels joined without a separator.
        assertEquals("广东省广州市天河区五山街道", text(edit, R.id.tv_street));
        ((EditText) edit.findViewById(R.id.et_detail_address)).setText("新港路9号");
        click(edit.findViewById(R.id.btn_save));
        await(edit::isFinishing);
        // Only the detail changes; the list reloads after the edit screen closes.
        await(() -> shown(list, 1).contains("新港路9号"));

        // Making row 1 the default takes it from row 0, so only one default exists at a time.
        click(row(list, 1).findViewById(R.id.rb_default));
        await(() -> shown(list, 1).endsWith("默认地址 true"));
        assertTrue(shown(list, 0).endsWith("设为默认 false"));

        // Delete asks first; confirming removes the non-default row.
        click(row(list, 0).findViewById(R.id.tv_delete));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定刪除？", ((android.widget.TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);

        AddressActivity reopened = Robolectric.buildActivity(AddressActivity.class).setup().get();   // what the server keeps
        RecyclerView again = reopened.findViewById(R.id.rv_address);
        await(() -> again.getAdapter().getItemCount() == 1 && row(again, 0).findViewById(R.id.tv_consignee) != null);
        // The survivor keeps its default state and edited detail on a fresh load.
        assertEquals("赵六 13912345678 收货地址：广东省广州市天河区五山街道新港路9号 默认地址 true", shown(again, 0));
    }

    @Test
    public void formRefusesBadInputAndARepickedRegionStartsOver() {
        String[] mobile = new String[1];
        AddressActivity screen = openAddresses(mobile);
        click(screen.findViewById(R.id.btn_add_address));
        AddAddressActivity add = next(screen, AddAddressActivity.class);
        EditText name = add.findViewById(R.id.et_consignee);
        EditText phone = add.findViewById(R.id.et_mobile);
        // Each case sets name and phone, taps save and expects its toast. Names of 1 and of 16
        // characters are refused, since 2 to 15 are allowed. A 7-digit phone is refused, and valid
        // ones still stop at the missing region.
        for (String[] c : new String[][]{{"A", "13912345678", "名字为2到15位"}, {"一二三四五六七八九十一二三四五六", "13912345678",
                "名字为2到15位"}, {"李四", "1391234", "请输入正确的手机号"}, {"李四", "13912345678", "请选择地区"}}) {
            name.setText(c[0]);
            phone.setText(c[1]);
            click(add.findViewById(R.id.btn_save));
            assertEquals(c[2], toast());
        }

        click(add.findViewById(R.id.tv_street));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TabLayout tabs = popup.getContentView().findViewById(R.id.tl_choose);
        RecyclerView areas = popup.getContentView().findViewById(R.id.rv_address_list);
        // After a province and a city, the tabs list each pick and end in a prompt tab for the
        // next level.
        pickArea(areas, "广东省");
        pickArea(areas, "深圳市");                            // the second city; 北京 has one
        assertEquals("广东省 深圳市 请选择", tabTexts(tabs));
        await(() -> indexOf(areas, "南山区") >= 0);           // 深圳's counties have come
        // Reselecting the first tab and picking another province drops every later tab.
        tabs.getTabAt(0).select();
        pickArea(areas, "北京市");
        assertEquals("北京市 请选择", tabTexts(tabs));
        for (String area : new String[]{"北京市", "朝阳区", "建外街道"}) pickArea(areas, area);
        // Picking the last level closes the popup and writes all four levels into the field, the
        // municipality's name appearing as both province and city.
        assertFalse(popup.isShowing());
        assertEquals("北京市北京市朝阳区建外街道", text(add, R.id.tv_street));
        // With a region set, save stops at the empty detail and the form stays open.
        click(add.findViewById(R.id.btn_save));
        assertEquals("请输入详细地址", toast());
        assertFalse(add.isFinishing());

        // another province, then the picker closed: the old area is gone with it
        click(add.findViewById(R.id.tv_street));
        tabs.getTabAt(0).select();
        pickArea(areas, "广东省");
        popup.dismiss();
        assertEquals("", text(add, R.id.tv_street));
        // Save therefore falls back to the missing-region check.
        click(add.findViewById(R.id.btn_save));
        assertEquals("请选择地区", toast());
    }

    /**
     * Tab labels joined by single spaces, with no leading space.
     */
    private static String tabTexts(TabLayout tabs) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) out.append(i > 0 ? " " : "").append(tabs.getTabAt(i).getText());
        return out.toString();
    }

    /**
     * From a buy-now order with no address yet, two addresses are added in the picker, and backing
     * out returns the first one to the order.
     */
    @Test
    public void pickerHandsBackTheFirstAddressOnBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Goods 1 at count 2.
        PopupWindow spec = specPopup(main, 1, true, 2);
        Activity detail = (Activity) spec.getContentView().getContext();
        String mobile = register(next(detail, LoginActivity.class));
        click(spec.getContentView().findViewById(R.id.btn_add_address));
        OrderSubmitActivity order = next(detail, OrderSubmitActivity.class);
        click(order.findViewById(R.id.tv_add_address));
        AddressActivity picker = next(order, AddressActivity.class);
        RecyclerView list = picker.findViewById(R.id.rv_address);
        click(row(list, 0).findViewById(R.id.tv_add_address));
        saveAddress(next(picker, AddAddressActivity.class), "李四", mobile, "五山路2号");
        await(() -> list.getAdapter().getItemCount() == 1 && row(list, 0).findViewById(R.id.tv_consignee) != null);
        click(picker.findViewById(R.id.btn_add_address));
        saveAddress(next(picker, AddAddressActivity.class), "赵六", "13912345678", "华南路8号");
        await(() -> list.getAdapter().getItemCount() == 2);

        click(picker.findViewById(R.id.imv_back));
        assertTrue(picker.isFinishing());
        assertEquals("李四", text(order, R.id.tv_consignee));
        // The order screen's address line holds three region levels and the detail, without the
        // fourth level.
        assertEquals("收货地址：广东省广州市天河区五山路2号", text(order, R.id.tv_ship_address));
        await(() -> text(order, R.id.tv_freight).equals("运费：￥12元"));      // 6.0 x 2 from order/t/getFreight
    }
}
