/*
 * Drives the browsing screens against the shop server's catalogue: the home tab's grids and
 * banner, the category tab and list, search, goods detail with its spec popup and cart, buy-now,
 * video and sharing. Some tests shrink the server's page size to force several load-more pages,
 * and restore 4 in finally because the server is shared by every later test. Activities are built
 * with Robolectric directly, not through open, so settle never destroys them. The file's own click
 * idles the looper and returns the intent the tap started. assertGoods uses that to check which
 * goods_id a view opens, and row idles first so that a view holder exists at the position.
 */
package com.talsabex.drshop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsabex.drshop.activity.CategoryActivity;
import com.talsabex.drshop.activity.GoodsDetailActivity;
import com.talsabex.drshop.activity.LoginActivity;
import com.talsabex.drshop.activity.MainActivity;
import com.talsabex.drshop.activity.OrderSubmitActivity;
import com.talsabex.drshop.activity.SearchActivity;
import com.talsabex.drshop.activity.WebViewActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.bean.Goods;
import com.talsabex.drshop.bean.ShopCart;
import com.talsabex.drshop.greendao.manager.DaoManager;
import com.yanzhenjie.album.app.gallery.GalleryActivity;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jzvd.JZVideoPlayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse jobs: home tab, category tab, category list, search, goods detail, share a goods. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTestSupport {

    @Test
    public void homeTab() {
        // Three goods a page make the eight hot-sale goods arrive over three requests.
        server.setPageSize(3);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView grid = main.findViewById(R.id.rv_goods);
            // hot-sale pages 1, 2, 3 (3 + 3 + 2) until the total of 8, then load-more ends
            await(() -> grid.getAdapter().getItemCount() == 8);
            // Waits a little longer so that a ninth item, or a duplicate page, would show up.
            sleepIdle();
            assertEquals(8, grid.getAdapter().getItemCount());
            assertTrue(texts(grid).startsWith("烟台红富士苹果\n脆甜多汁，产地直发\n￥39.9\n阿克苏冰糖心苹果"));
            assertTrue(texts(grid).endsWith("滇红金芽\n金毫显露，蜜香甜润\n￥88.0\n"));
            RecyclerView middle = main.findViewById(R.id.rv_recommend);
            // The recommend grid holds three goods.
            assertEquals(3, middle.getAdapter().getItemCount());

            ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
            assertEquals(2, pager.getAdapter().getCount());
            assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
            // Advancing the looper just past four seconds lets the banner turn from its first page
            // to its second.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4100));
            assertEquals(1, pager.getCurrentItem());

            // Row 6 holds the seventh of the eight goods, which is goods 7.
            assertGoods(main, row(grid, 6), 7);
            assertGoods(main, row(middle, 2), 7);
            assertGoods(main, pager.getChildAt(0), 1);
            Intent web = click(main, pager.getChildAt(1));      // top part 1, 2, 5: goods 2 has no banner image
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            // The web page's URL is built from the server's base, with the API path swapped for
            // the page path.
            assertEquals(server.baseUrl().replace("/api/v1/", "/page/tea-week.html"), web.getStringExtra("web_url"));
            assertEquals(SearchActivity.class.getName(),
                    click(main, main.findViewById(R.id.imv_search)).getComponent().getClassName());
        } finally {
            // Restored in finally, so a failed assertion cannot leave later tests on a page size
            // of 3.
            server.setPageSize(4);
        }
    }

    @Test
    public void categoryTabAndList() {
        // One goods a page forces the category list below to page.
        server.setPageSize(1);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.category).performClick();
            RecyclerView big = main.findViewById(R.id.rv_big_cate);
            RecyclerView small = main.findViewById(R.id.rv_small_cate);
            // The first big category is selected when the tab opens, so its small categories load
            // first.
            await(() -> texts(small).equals("苹果\n柑橘\n"));
            assertEquals("新鲜水果\n茶叶茶饮\n", texts(big));
            assertEquals(View.VISIBLE, row(big, 0).findViewById(R.id.v_select).getVisibility());

            row(big, 1).performClick();
            await(() -> texts(small).equals("绿茶\n红茶\n"));
            assertEquals(View.VISIBLE, row(big, 1).findViewById(R.id.v_select).getVisibility());
            assertFalse(row(big, 0).findViewById(R.id.v_select).getVisibility() == View.VISIBLE);
            ImageView ad = main.findViewById(R.id.imv_ad);
            await(() -> ad.getDrawable() != null);
            assertGoods(main, ad, 5);

            // Small category 1 under big category 1 carries tag "0202" to the list screen.
            Intent list = click(main, row(small, 1));
            assertEquals("0202", list.getStringExtra("category_tag"));
            // The started intent is only recorded, so the list activity is built from it here.
            CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, list).setup().get();
            RecyclerView goods = category.findViewById(R.id.rv_goods);
            // one goods a page: the second page comes with load-more, then it ends at the total of 2
            await(() -> goods.getAdapter().getItemCount() == 2);
            sleepIdle();
            assertEquals("红茶\n正山小种红茶\n松烟香浓，汤色红亮\n￥58.0\n滇红金芽\n金毫显露，蜜香甜润\n￥88.0\n",
                    texts(category.getWindow().getDecorView()));
            assertGoods(category, row(goods, 1), 8);
        } finally {
            server.setPageSize(4);
        }
    }

    @Test
    public void search() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView chips = search.findViewById(R.id.rv_tab);
        // The adapter is null until the hot words arrive, and texts also needs the chips laid out.
        await(() -> chips.getAdapter() != null && texts(chips).equals("苹果\n脐橙\n龙井\n红茶\n"));
        ImageView hot = search.findViewById(R.id.imv_hot);
        await(() -> hot.getDrawable() != null);
        assertGoods(search, hot, 2);

        RecyclerView result = search.findViewById(R.id.rv_search_result);
        // Tapping a chip fills the input with its word and searches for it.
        row(chips, 0).performClick();
        await(() -> texts(result).contains("阿克苏冰糖心苹果"));
        assertEquals("苹果", ((EditText) search.findViewById(R.id.et_input)).getText().toString());
        assertEquals(2, result.getAdapter().getItemCount());
        assertGoods(search, row(result, 0), 1);

        typeAndSearch(search, "榴莲");
        // A keyword with no match shows a single line quoting it.
        await(() -> texts(result).equals("未查找到 \"榴莲\" 相关的商品\n"));
        typeAndSearch(search, "龙井");
        await(() -> texts(result).equals("西湖龙井\n明前头采，豆香清幽\n￥128.0\n"));

        // lifting a finger over the text just right of the back arrow stays; over the arrow it leaves
        EditText input = search.findViewById(R.id.et_input);
        // getCompoundPaddingLeft marks the edge between the drawable and the text, so one pixel on
        // either side separates the two outcomes.
        input.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, input.getCompoundPaddingLeft() + 1, 10, 0));
        assertFalse(search.isFinishing());
        input.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, input.getCompoundPaddingLeft() - 1, 10, 0));
        assertTrue(search.isFinishing());
    }

    @Test
    public void goodsDetailAddToCart() {
        // The main activity is kept, so that returning to it after the dialog can be checked.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        GoodsDetailActivity detail = detail(2);
        assertEquals("￥ 49\n阿克苏冰糖心苹果\n糖心饱满，果香浓郁\n月销210件\n新疆阿克苏\n商品详情\n分享\n加入购物车\n立即购买\n",
                texts(detail.getWindow().getDecorView()));
        RecyclerView pics = detail.findViewById(R.id.rv_goods_pic);
        Intent gallery = click(detail, row(pics, 0));
        // The tapped intro picture is handed to the gallery as a one-item list of its URL.
        assertEquals(Arrays.asList(server.baseUrl().replace("/api/v1/", "/img/intro-2a_720x960.png")),
                gallery.getStringArrayListExtra("KEY_INPUT_CHECKED_LIST"));
        Activity album = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        assertEquals("商品介绍\n1 / 1\n", texts(album.getWindow().getDecorView()));

        View spec = openSpec(detail, R.id.imv_shop_cart);
        RecyclerView values = spec.findViewById(R.id.rv_spec);
        row(values, 2).performClick();   // 5kg
        row(values, 5).performClick();   // 大果
        // checked skips rows without a checkbox, so the four flags are the four values in order,
        // with 5kg and 大果 selected.
        assertEquals(Arrays.asList(false, true, false, true), checked(values));
        assertTrue(texts(spec).contains("￥ 95"));
        click(detail, spec.findViewById(R.id.btn_add_address));
        AlertDialog added = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("阿克苏冰糖心苹果加入购物车成功", texts(added.getWindow().getDecorView()).split("\n")[0]);
        List<ShopCart> rows = DaoManager.getInstance(detail).getShopCartDao().loadAll();
        assertEquals(1, rows.size());
        // The cart row stores the selected combination's id and its price, 95, not the goods' base
        // price.
        assertEquals(204, rows.get(0).getPriceAndCntId());
        assertEquals(95.0, rows.get(0).getPacPrice(), 0);

        // Pausing and stopping main before the tap lets its restart below show what it does when
        // the user returns.
        mainController.pause().stop();
        // The dialog's positive button closes the detail screen and brings main up on its cart
        // page.
        added.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        mainController.restart().start().resume();
        // Page 2 is the cart, whose label now counts the one row.
        assertEquals(2, ((ViewPager) mainController.get().findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(texts(mainController.get().findViewById(R.id.viewPager)).contains("购物车（1）"));
    }

    @Test
    public void specQuantityStaysWithinStockAndCartRowsMerge() {
        GoodsDetailActivity detail = detail(2);
        View spec = openSpec(detail, R.id.imv_shop_cart);
        // The quantity starts at 1 and cannot go below it.
        click(detail, spec.findViewById(R.id.imv_minus));
        assertEquals("少侠住手,数量不能小于1", ShadowToast.getTextOfLatestToast());
        row(spec.findViewById(R.id.rv_spec), 2).performClick();   // 5kg;中果: 25 in stock
        row(spec.findViewById(R.id.rv_spec), 5).performClick();   // 5kg;大果: 10 in stock
        // Twelve taps past a start of 1 would ask 13; the count stops at the 10 in stock and shows
        // the stock toast.
        for (int i = 0; i < 12; i++) {
            spec.findViewById(R.id.imv_add).performClick();
        }
        assertEquals("10", texts(spec.findViewById(R.id.et_act)).trim());
        assertEquals("库存不足,别太贪心哦", ShadowToast.getTextOfLatestToast());
        click(detail, spec.findViewById(R.id.btn_add_address));
        ShadowDialog.getLatestDialog().dismiss();
        // The popup is reopened with the same selection, so the second add uses the same
        // combination.
        click(detail, detail.findViewById(R.id.imv_shop_cart));
        click(detail, spec.findViewById(R.id.btn_add_address));
        List<ShopCart> rows = DaoManager.getInstance(detail).getShopCartDao().loadAll();
        // Adding the same combination twice merges into one row: 10 + 10 = 20.
        assertEquals(1, rows.size());
        assertEquals(20, rows.get(0).getCartCnt());
        assertEquals("5kg;大果", rows.get(0).getSpecificationKey());
    }

    @Test
    public void specKeysFollowTheGroupsAndCombinationsWithoutEntryOrStockAreRefused() {
        // rows: 规格 100g 200g, 件数 1 2; 100g;2 (88, 25 in stock) and 200g;1 (98, 2 in stock) are sold
        GoodsDetailActivity detail = detail(8);
        View spec = openSpec(detail, R.id.imv_shop_cart);
        RecyclerView values = spec.findViewById(R.id.rv_spec);
        TextView price = spec.findViewById(R.id.tv_goods_price);
        assertEquals("￥ 88", price.getText().toString());        // 100g;1 has no entry: the goods' price
        row(values, 5).performClick();                              // 件数 2: 100g;2, not 200g;1
        assertEquals("￥ 88", price.getText().toString());
        // Two taps raise the quantity from 1 to 3, more than 200g;1 holds.
        spec.findViewById(R.id.imv_add).performClick();
        spec.findViewById(R.id.imv_add).performClick();
        row(values, 2).performClick();                              // 200g;2 has no entry
        assertEquals("￥ 88", price.getText().toString());
        row(values, 4).performClick();                              // 200g;1
        assertEquals("￥ 98", price.getText().toString());
        click(detail, spec.findViewById(R.id.btn_add_address));    // 3 asked, 2 in stock
        assertEquals("库存不足,别太贪心哦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DaoManager.getInstance(detail).getShopCartDao().loadAll().size());
    }

    @Test
    public void buyNowAsksForLoginThenOpensTheOrder() {
        GoodsDetailActivity detail = detail(1);
        View spec = openSpec(detail, R.id.tv_buy_now);
        // One tap takes the quantity from 1 to 2.
        spec.findViewById(R.id.imv_add).performClick();
        spec.findViewById(R.id.btn_add_address).performClick();
        // With nobody logged in, buy-now opens the login screen instead of the order.
        LoginActivity login = next(detail, LoginActivity.class);
        // the auto-login RegisterActivity asks for after a register or a password reset
        EventBus.getDefault().post(new EventMsg(111, "13800000001", "abc123"));
        await(login::isFinishing);

        // Logged in now, the same button opens the order screen with the popup's selection.
        spec.findViewById(R.id.btn_add_address).performClick();
        OrderSubmitActivity order = next(detail, OrderSubmitActivity.class);
        Intent in = order.getIntent();
        assertEquals(1, ((Goods) in.getParcelableExtra("goods")).getGoodsId());
        assertEquals(2, in.getIntExtra("goods_buy_count", 0));
        // No value was tapped, so the order carries the goods' default specification 2.5kg and its
        // entry id 101.
        assertEquals("2.5kg", in.getStringExtra("goods_specification_key"));
        assertEquals(101, in.getLongExtra("goods_price_and_count_id", 0));
        await(() -> texts(order.getWindow().getDecorView()).contains("实付款：\n￥91.8元"));
    }

    @Test
    public void firstMainImageThatIsAVideoPlaysFullScreen() {
        GoodsDetailActivity detail = detail(6);
        ViewPager pager = (ViewPager) ((Banner) detail.findViewById(R.id.banner)).getChildAt(0);
        // The video URL is built from the server's root, not from its API path.
        String base = server.baseUrl().replace("/api/v1/", "");
        // Page 1 is an image, and tapping it opens the gallery at that same index.
        Intent gallery = click(detail, pager.getChildAt(1));
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("KEY_INPUT_CURRENT_POSITION", -1));

        // Page 0 is the video, and tapping it plays full screen in the player that the fullscreen
        // id finds.
        pager.getChildAt(0).performClick();
        JZVideoPlayer player = detail.findViewById(cn.jzvd.R.id.jz_fullscreen_id);
        assertEquals(JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, player.currentScreen);
        assertEquals(base + "/video/goods-6.mp4", player.getCurrentUrl());
    }

    @Test
    public void shareHandsTheGoodsPageToWeChat() {
        GoodsDetailActivity detail = detail(1);
        click(detail, detail.findViewById(R.id.share));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("分享到\n微信好友\n朋友圈\n", texts(popup.getContentView()));
        // Clearing the log leaves only this share's SDK lines to inspect.
        ShadowLog.clear();
        popup.getContentView().findViewById(R.id.tv_share_friend).performClick();
        // Choosing a target closes the popup before the request is sent.
        assertFalse(popup.isShowing());
        // WeChat is not installed here: the served SDK refuses the request at its app check
        boolean answered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            // Any matching line counts, because the SDK may log more than one for the request.
            answered |= item.msg.contains("sendReq failed");
        }
        assertTrue(answered);
    }

    // ------------------------------------------------------------------ helpers

    private static GoodsDetailActivity detail(long goodsId) {
        // goods_id is put as a long, which is the type that assertGoods reads it back as.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("goods_id", goodsId);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // Setup returns before the goods arrive; a non-empty name shows that the detail has
        // loaded.
        await(() -> ((android.widget.TextView) detail.findViewById(R.id.tv_goods_name)).length() > 0);
        return detail;
    }

    private static View openSpec(GoodsDetailActivity detail, int button) {
        click(detail, detail.findViewById(button));
        // The spec panel is the most recent popup, opened by the button's tap.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static List<Boolean> checked(RecyclerView values) {
        // Idling first lets the click's re-render land before the boxes are read.
        shadowOf(getMainLooper()).idle();
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < values.getChildCount(); i++) {
            View box = values.getChildAt(i).findViewById(R.id.ctv_spec);
            if (box != null) {
                out.add(((Checkable) box).isChecked());
            }
        }
        return out;
    }

    private static void typeAndSearch(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_input)).setText(keyword);
        search.findViewById(R.id.btn_search).performClick();
        // Runs the search button's posted work, so the request has been sent by the time this
        // returns.
        shadowOf(getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only after layout, and idling lets pending layout run.
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view and returns the activity intent the click started (null for none). */
    private static Intent click(Activity on, View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Starts made through the Activity are recorded on its own shadow, so that queue is
        // checked when the application's queue is empty.
        return intent != null ? intent : shadowOf(on).getNextStartedActivity();
    }

    private static void assertGoods(Activity on, View view, long goodsId) {
        Intent intent = click(on, view);
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(goodsId, intent.getLongExtra("goods_id", -1));
    }

    /** Gives a further page request the time to come back, should one be sent. */
    private static void sleepIdle() {
        long end = System.currentTimeMillis() + 600;
        // Polling through await keeps the looper and the app's threads running for the 600 ms.
        await(() -> System.currentTimeMillis() > end);
    }
}
