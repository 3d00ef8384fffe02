/*
 * Shared UI steps for the cart, order and address tests, built on AppTestSupport's waiting and
 * screen-following helpers. register walks the registration form from a login gate, specPopup
 * opens goods detail and confirms its spec popup, and saveAddress fills the address form through
 * the four-level region popup. Lookups cast views to the expected type, so a wrong id fails with a
 * ClassCastException or a NullPointerException rather than a wrong value.
 */
package com.talsabex.drshop.order;

import android.app.Activity;
import android.content.*;
import android.support.v4.app.Fragment;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.*;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talsabex.drshop.AppTestSupport;
import com.talsabex.drshop.R;
import com.talsabex.drshop.activity.*;
import com.talsabex.drshop.bean.Address;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Steps a user takes on the way to the cart, order and address jobs. */
abstract class OrderJobSteps extends AppTestSupport {

    /**
     * Idles before the tap so pending list and screen work is in place, and after it so the tap's
     * effects are visible to the next assertion.
     */
    static void click(View v) {
        shadowOf(getMainLooper()).idle();
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Works for any TextView subclass, including EditText, buttons and check boxes.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row's view after a layout pass. */
    static View row(RecyclerView rv, int pos) {
        // Measures and lays out at a fixed 1080 × 4000 pixels because nothing is drawn. Only
        // positions that fit in that height get a view holder; asking for any other position fails
        // with a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Returns the first attached fragment of the type, in the fragment manager's order.
     */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** From the login screen a login gate opened: registers a new mobile and is logged in by the app. */
    static String register(LoginActivity login) {
        // An 11-digit mobile: 139 followed by a random number below 10^8 padded to 8 digits, so
        // 12345 becomes 13900012345.
        String mobile = "139" + String.format("%08d", (long) (Math.random() * 1e8));
        click(login.findViewById(R.id.tv_go_register));
        RegisterActivity reg = next(login, RegisterActivity.class);
        ((EditText) reg.findViewById(R.id.et_mobile)).setText(mobile);
        click(reg.findViewById(R.id.tv_gain_code));
        // The SMS code is read back from the test server once it has recorded one for this mobile.
        await(() -> server.lastSmsCode(mobile) != null);
        ((EditText) reg.findViewById(R.id.et_verify_code)).setText(server.lastSmsCode(mobile));
        ((EditText) reg.findViewById(R.id.et_password)).setText("abc123");
        click(reg.findViewById(R.id.cb_read));
        click(reg.findViewById(R.id.btn_register));
        // Registration logs the user in and finishes the login screen; waiting for that keeps the
        // caller from tapping on before the login lands.
        await(login::isFinishing);
        return mobile;
    }

    /** Goods detail → the spec popup with its first spec and the given count → confirm. */
    static PopupWindow specPopup(Activity from, long goodsId, boolean buyNow, int count) {
        // The detail screen is built directly with the goods id extra instead of being reached
        // through the list.
        Intent intent = new Intent(from, GoodsDetailActivity.class).putExtra("goods_id", goodsId);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The goods name fills only after the detail request is answered.
        await(() -> text(detail, R.id.tv_goods_name).length() > 0);
        // The button that opens the popup decides whether confirm buys now or adds to the cart.
        click(detail.findViewById(buyNow ? R.id.tv_buy_now : R.id.imv_shop_cart));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup starts at one piece, so count − 1 taps on plus reach the count; count 2 takes
        // one tap.
        for (int i = 1; i < count; i++) click(popup.getContentView().findViewById(R.id.imv_add));
        click(popup.getContentView().findViewById(R.id.btn_add_address));
        return popup;
    }

    /** Fills the add-address form, picking the first region of each level, and saves it. */
    static void saveAddress(AddAddressActivity add, String name, String mobile, String detail) {
        ((EditText) add.findViewById(R.id.et_consignee)).setText(name);
        ((EditText) add.findViewById(R.id.et_mobile)).setText(mobile);
        // Tapping the region field opens the region popup, whose one list is reloaded level after
        // level.
        click(add.findViewById(R.id.tv_street));
        RecyclerView areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_address_list);
        // Levels are picked in order from province to street, each waiting for its list to load.
        for (String area : new String[]{"广东省", "广州市", "天河区", "五山街道"}) pickArea(areas, area);
        ((EditText) add.findViewById(R.id.et_detail_address)).setText(detail);
        click(add.findViewById(R.id.btn_save));
        // The form finishes only after the server accepts the save.
        await(add::isFinishing);
    }

    /**
     * Linear search of the adapter's items by name; −1 when absent, which is the state pickArea
     * waits out while a level loads.
     */
    static int indexOf(RecyclerView areas, String name) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) areas.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (name.equals(((Address) adapter.getItem(i)).getName())) return i;
        }
        return -1;
    }

    /** Taps the named region once the popup lists it. */
    static void pickArea(RecyclerView areas, String name) {
        await(() -> indexOf(areas, name) >= 0);
        row(areas, indexOf(areas, name));                    // the list's own pass after a new data set
        click(row(areas, indexOf(areas, name)));
    }
}
