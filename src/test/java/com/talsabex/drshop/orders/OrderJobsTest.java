/*
 * Tests the orders screen against each test's own seeded server. It covers tab filtering and the
 * buttons each order state shows, cancelling, confirming receipt, the logistics screen, and filing
 * a complaint with pictures. Tests that need an unpaid order create one with placeOrder before
 * opening OrderActivity, whose cards are then found by order number through tab. openOrders sets
 * the orders and list fields that tab relies on. Each load is waited for by watching its loading
 * dialog close.
 */
package com.talsabex.drshop.orders;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talsabex.drshop.App;
import com.talsabex.drshop.R;
import com.talsabex.drshop.activity.ComplaintActivity;
import com.talsabex.drshop.activity.GoodsDetailActivity;
import com.talsabex.drshop.activity.LogisticsActivity;
import com.talsabex.drshop.activity.OrderActivity;
import com.talsabex.drshop.activity.PayActivity;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends OrderJobsSupport {

    private OrderActivity orders;
    private RecyclerView list;

    /** OrderActivity as the mine tab opens it, once its orders have arrived. */
    private void openOrders(int position) {
        Intent intent = new Intent(App.instance, OrderActivity.class).putExtra("position", position);
        orders = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        list = orders.findViewById(R.id.rv_orders);
        awaitLoaded();
    }

    private static void awaitLoaded() {
        // Relies on the load having shown a dialog; the wait ends when the latest one is closed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Selects the tab, lets the list reload, then lays out each card in turn until one shows the
     * order number. Null means the order is not in that tab, which tests use to check removal.
     */
    private View tab(int position, String orderId) {
        ((TabLayout) orders.findViewById(R.id.tb_category)).getTabAt(position).select();
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View card = row(list, i);
            if (texts(card).contains("订单编号：" + orderId)) {
                return card;
            }
        }
        return null;
    }

    private static void confirmDialog(String message) {
        // The message is checked before confirming, so the wrong dialog fails here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void ordersFillTheirTabsAndCardsLeadToPayAndGoods() {
        // placed holds the order id and the priced total.
        Object[] placed = placeOrder(App.instance);
        String id = (String) placed[0];
        openOrders(0);
        // The all tab holds the new order beside the seeded ones, 4 in total.
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(shown(tab(0, "202401080001"), R.id.rv_action));   // paid, not yet shipped: no action
        View unpaid = tab(1, id);
        // The card's whole text in order: number, a timestamp of the form yyyy-mm-dd hh:mm:ss,
        // goods name, spec, price, count, piece total, order total and the two button labels.
        assertTrue(texts(unpaid).matches("订单编号：" + id + "\n\\d{4}-\\d\\d-\\d\\d [\\d:]{8}\n烟台红富士苹果\n2.5kg\n￥39.9\nx1\n共1件商品\n￥"
                + placed[1] + "\n取消订单\n去付款\n"));
        // Only the new order is unpaid.
        assertEquals(1, list.getAdapter().getItemCount());
        // Each state shows only its own buttons: cancel and pay when unpaid, logistics and receipt
        // when shipped, complaint when done.
        assertTrue(shown(unpaid, R.id.btn_delete) && shown(unpaid, R.id.btn_go_pay)
                && !shown(unpaid, R.id.btn_logistics) && !shown(unpaid, R.id.btn_receipt) && !shown(unpaid, R.id.btn_order_complaint));
        View shipped = tab(2, "202401100001");
        assertTrue(shown(shipped, R.id.btn_logistics) && shown(shipped, R.id.btn_receipt)
                && !shown(shipped, R.id.btn_delete) && !shown(shipped, R.id.btn_go_pay) && !shown(shipped, R.id.btn_order_complaint));
        View done = tab(3, "202401050001");
        assertTrue(shown(done, R.id.btn_order_complaint) && !shown(done, R.id.btn_logistics) && !shown(done, R.id.btn_receipt));

        // Looked up again because the list has since shown other tabs and the earlier card view
        // was rebound.
        unpaid = tab(1, id);
        click(unpaid.findViewById(R.id.btn_go_pay));
        PayActivity pay = next(orders, PayActivity.class);
        assertEquals(id, pay.getIntent().getStringExtra("order_id"));
        // The price extra equals the order total exactly.
        assertEquals((double) placed[1], pay.getIntent().getDoubleExtra("order_price", 0), 0);
        // The card's goods row opens the detail of goods 1.
        click(row(unpaid.findViewById(R.id.rv_goods), 0));
        assertEquals(1L, next(orders, GoodsDetailActivity.class).getIntent().getLongExtra("goods_id", 0));
    }

    @Test
    public void cancelLeavesTheUnpaidListAndConfirmedReceiptShowsAsDone() {
        String id = (String) placeOrder(App.instance)[0];
        openOrders(0);
        // Cancelling removes the order everywhere: the all tab drops from 4 to 3 and the unpaid
        // tab no longer has it.
        click(tab(0, id).findViewById(R.id.btn_delete));
        confirmDialog("确认要取消该订单吗");
        await(() -> list.getAdapter().getItemCount() == 3);
        assertNull(tab(0, id));
        assertNull(tab(1, id));

        // Confirming receipt reloads the list. The shipped order moves to the done tab beside the
        // earlier done order, and the all count stays 3.
        click(tab(2, "202401100001").findViewById(R.id.btn_receipt));
        confirmDialog("请确保收到货之后再确认");
        await(() -> "您已经确认收货，期待我们下次邂逅哦".equals(ShadowToast.getTextOfLatestToast()));
        awaitLoaded();
        assertEquals(3, list.getAdapter().getItemCount());
        assertNotNull(tab(3, "202401100001"));
        assertNotNull(tab(3, "202401050001"));
        assertNull(tab(0, id));
    }

    @Test
    public void logisticsListsTheTrackingSteps() throws Exception {
        openOrders(2);
        click(tab(2, "202401100001").findViewById(R.id.btn_logistics));
        LogisticsActivity logistics = next(orders, LogisticsActivity.class);
        // The goods image URL is the server's base URL with the API path swapped for the image
        // path.
        assertEquals(shop.baseUrl().replace("/api/v1/", "/img/goods-1b.png"), logistics.getIntent().getStringExtra("order_goods_img"));
        RecyclerView steps = logistics.findViewById(R.id.rv_logistics_detail);
        // Tracking steps are listed newest first, each followed by its date.
        await(() -> texts(steps).startsWith("快件已到达广州天河区五山营业点\n2024-01-12\n快件已从杭州转运中心发出\n2024-01-11\n"));
        // Status, company, number and address are formatted with hidden (empty) format strings.
        for (int id : new int[]{R.id.tv_logistics_status, R.id.tv_logistics_company, R.id.tv_logistics_id, R.id.tv_delivery_address}) {
            assertEquals("", ((TextView) logistics.findViewById(id)).getText().toString());
        }

        // An order that is still unpaid has no tracking: only the title and the empty message
        // appear.
        String unpaid = (String) placeOrder(App.instance)[0];
        Intent intent = new Intent(App.instance, LogisticsActivity.class).putExtra("order_id", unpaid);
        LogisticsActivity none = Robolectric.buildActivity(LogisticsActivity.class, intent).setup().get();
        // A real second passes so the server's answer can arrive before the looper is idled.
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        assertEquals("物流信息\n暂时还没有物流信息\n", texts(none.getWindow().getDecorView()));
    }

    /** ComplaintActivity opened from the done order's "投诉", with its reasons loaded. */
    private ComplaintActivity openComplaint() {
        openOrders(3);
        click(tab(3, "202401050001").findViewById(R.id.btn_order_complaint));
        ComplaintActivity complaint = next(orders, ComplaintActivity.class);
        awaitLoaded();
        return complaint;
    }

    /** Taps the add cell and answers the Album picker it starts with pictures made here. */
    private static void pickPictures(ComplaintActivity complaint, int count) throws Exception {
        RecyclerView grid = complaint.findViewById(R.id.rv_images);
        // The last grid cell is the add cell.
        click(row(grid, grid.getAdapter().getItemCount() - 1));
        Intent picker = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(9, picker.getIntExtra(Album.KEY_INPUT_LIMIT_COUNT, 0));   // the checked pictures count in
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each picture is a real 1600 × 1200 PNG in the app's files directory, so there is a
            // file to compress and upload.
            File file = new File(App.instance.getFilesDir(), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            AlbumFile picked = new AlbumFile();
            picked.setPath(file.getPath());
            files.add(picked);
        }
        // The picker's static result callback is called directly with the made files, standing in
        // for a confirm in the album.
        AlbumActivity.sResult.onAction(files);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void complaintUploadsItsPicturesAndFilesTheComplaint() throws Exception {
        ComplaintActivity complaint = openComplaint();
        RecyclerView reasons = complaint.findViewById(R.id.rv_reasons);
        // Three complaint reasons are loaded.
        assertEquals(3, reasons.getAdapter().getItemCount());
        View quality = row(reasons, 0), delivery = row(reasons, 1);
        // Reasons are single choice: ticking quality after delivery leaves only quality ticked.
        click(delivery.findViewById(R.id.cb_1));
        click(quality.findViewById(R.id.cb_1));
        await(() -> ((CheckBox) row(reasons, 0).findViewById(R.id.cb_1)).isChecked()
                && !((CheckBox) row(reasons, 1).findViewById(R.id.cb_1)).isChecked());
        // A reason's description stays hidden until its expand arrow is tapped.
        assertFalse(shown(row(reasons, 0), R.id.tv_desc));
        click(row(reasons, 0).findViewById(R.id.imv_expand));
        assertTrue(texts(reasons).contains("商品质量问题\n收到的商品有破损、变质或与描述不符\n物流问题"));
        pickPictures(complaint, 2);
        ((EditText) complaint.findViewById(R.id.et_issue)).setText("苹果有磕伤");
        click(complaint.findViewById(R.id.btn_submit));
        // The screen closes once the pictures are uploaded and the complaint is filed.
        await(() -> complaint.isFinishing());
        assertEquals("星禾官方正在为您加急处理，处理结果请留意消息中心", ShadowToast.getTextOfLatestToast());

        // The server's complaints list is private, so the first filed complaint is read by
        // reflection.
        Field field = shop.getClass().getDeclaredField("complaints");
        field.setAccessible(true);
        JsonObject kept = ((JsonArray) field.get(shop)).get(0).getAsJsonObject();
        assertEquals("202401050001", kept.get("orderId").getAsString());
        // The ticked first reason is filed with id 1.
        assertEquals(1, kept.get("reasonId").getAsInt());
        assertEquals("苹果有磕伤", kept.get("buyerRemark").getAsString());
        // Picture URLs are joined with semicolons, one per picture.
        String[] urls = kept.get("imageUrl").getAsString().split(";");
        assertEquals(2, urls.length);
        // Each uploaded file starts with the JPEG start-of-image marker FF D8.
        for (String url : urls) {
            try (InputStream in = new URL(url).openStream()) {
                assertEquals(0xFF, in.read());   // the compressor's JPEG, not the picked PNG
                assertEquals(0xD8, in.read());
            }
        }
    }

    @Test
    public void complaintChecksItsFormAndHoldsAtMostNinePictures() throws Exception {
        ComplaintActivity complaint = openComplaint();
        View submit = complaint.findViewById(R.id.btn_submit);
        // Checks run in order: reason first, then pictures, then description.
        click(submit);
        assertEquals("请先选择投诉原因", ShadowToast.getTextOfLatestToast());
        click(row(complaint.findViewById(R.id.rv_reasons), 2).findViewById(R.id.cb_1));
        click(submit);
        assertEquals("必须先选择图片作为依据", ShadowToast.getTextOfLatestToast());
        pickPictures(complaint, 9);
        RecyclerView grid = complaint.findViewById(R.id.rv_images);
        assertEquals(9, grid.getAdapter().getItemCount());   // no add cell beside 9 pictures
        click(submit);
        assertEquals("具体描述不能为空哦", ShadowToast.getTextOfLatestToast());
        ((EditText) complaint.findViewById(R.id.et_issue)).setText(new String(new char[201]).replace('\0', '字'));
        click(submit);
        assertEquals("具体描述最多只能输入200个字", ShadowToast.getTextOfLatestToast());
        // Every submit was refused, so the screen is still open.
        assertFalse(complaint.isFinishing());

        click(row(grid, 0).findViewById(R.id.imv_delete));
        assertEquals(9, grid.getAdapter().getItemCount());   // 8 pictures and the add cell again
        pickPictures(complaint, 1);
        assertEquals(2, grid.getAdapter().getItemCount());   // the picker's answer replaces the selection
    }
}
