/*
 * Robolectric tests drive the Mine tab's jobs against a ShopServer: the friends page with
 * cancelling a referral and sharing, the two message tabs, banner web pages, the about page and
 * the video screen. Every test logs in first through mineTabAs, then taps views and uses await to
 * wait for the server's answers to reach the screen. The @Before and @After pair gives each test
 * its own server and puts the shared one back afterwards. The idle method flushes main-looper
 * work, and the layout method gives views a 1080x1920 size so they can be clicked.
 */
package com.talsabex.drshop;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.talsabex.drshop.activity.AboutActivity;
import com.talsabex.drshop.activity.FriendsActivity;
import com.talsabex.drshop.activity.LoginActivity;
import com.talsabex.drshop.activity.MainActivity;
import com.talsabex.drshop.activity.MsgActivity;
import com.talsabex.drshop.activity.PlayActivity;
import com.talsabex.drshop.activity.WebViewActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.reqParams.ReqAddMsg;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: friends, messages, web page, about, play video. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends AppTestSupport {

    /** These jobs change the server's referrals and messages, so each test has a freshly seeded server. */
    private ShopServer own;

    /**
     * Runs before each test: starts a new server and passes it to useServer, so a referral
     * cancelled or a message handled in one test is never seen by the next.
     */
    @Before
    public void ownServer() throws Exception {
        own = ShopServer.start(0);
        useServer(own);
    }

    /**
     * Stops this test's server, then passes the inherited shared server back to useServer so that
     * later tests do not point at a stopped server.
     */
    @After
    public void sharedServerBack() throws Exception {
        own.stop();
        useServer(server);
    }

    /**
     * User 13800000002 has 13800000001 as referrer: the test cancels that link through the confirm
     * dialog, shares through the popup, then reopens the page to check that the server kept the
     * cancel.
     */
    @Test
    public void friendsShowCancelTheReferralAndShare() throws Exception {
        MainActivity main = mineTabAs("13800000002", R.id.tv_friend).get();
        main.findViewById(R.id.tv_friend).performClick();
        FriendsActivity friends = next(main, FriendsActivity.class);
        // The referrer row turns visible only once the friends response has been shown, so the
        // text check below runs on loaded data.
        await(() -> friends.findViewById(R.id.rl_recommend_me).getVisibility() == View.VISIBLE);
        assertEquals("我的好友\n我的推荐人\n13800000001\n解除关系\n我推荐的好友\n点击下方红色按钮去推荐好友来体验吧\n推荐好友\n",
                texts(friends.getWindow().getDecorView()));

        // The cancel button opens an AlertDialog, and only its positive button sends the cancel.
        friends.findViewById(R.id.tv_reset).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> friends.findViewById(R.id.rl_recommend_me).getVisibility() == View.GONE);
        assertEquals("已成功解除关系", ShadowToast.getTextOfLatestToast());

        // Flushes the looper work left from the cancel before the share button is tapped.
        idle();
        friends.findViewById(R.id.share).performClick();
        PopupWindow popup = shadowOf(friends.getApplication()).getLatestPopupWindow();
        assertEquals("分享到\n微信好友\n朋友圈\n", texts(popup.getContentView()));
        // Clears the log so that get(0) below is the first log line written after the share tap.
        ShadowLog.clear();
        popup.getContentView().findViewById(R.id.tv_share_friend).performClick();
        assertFalse(popup.isShowing());
        // WeChat is not on this machine: the served SDK refuses the request here
        assertEquals("sendReq failed for wechat app signature check failed",
                ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").get(0).msg);

        idle();
        // A new FriendsActivity loads the referrer again, so the row can only be hidden if the
        // server stored the cancel.
        main.findViewById(R.id.tv_friend).performClick();      // the server keeps the cancel
        FriendsActivity again = next(main, FriendsActivity.class);
        // Gives the background request time to finish, and idle then delivers its callback before
        // the visibility check.
        Thread.sleep(1000);
        idle();
        assertEquals(View.GONE, again.findViewById(R.id.rl_recommend_me).getVisibility());
    }

    /**
     * User 13800000001 has no referrer, so only the referred-friends section shows, listing
     * 13800000002.
     */
    @Test
    public void friendsWithoutReferrerShowOnlyTheReferredUsers() {
        MainActivity main = mineTabAs("13800000001", R.id.tv_friend).get();
        main.findViewById(R.id.tv_friend).performClick();
        FriendsActivity friends = next(main, FriendsActivity.class);
        RecyclerView list = friends.findViewById(R.id.rv_me_recommend);
        await(() -> texts(list).contains("13800000002"));
        assertEquals("我的好友\n我推荐的好友\n13800000002\n推荐好友\n", texts(friends.getWindow().getDecorView()));
    }

    /**
     * User 13800000001 has a pending request from 13800000003. Tapping the tick shows a Snackbar
     * prompt whose action button is hidden, so the test calls the agree method directly, and the
     * list then empties.
     */
    @Test
    public void messagesAskThroughASnackbarWithoutButton() throws Exception {
        MsgActivity msg = openMessages("13800000001");
        RecyclerView list = msg.findViewById(R.id.rv_msg);
        await(() -> texts(list).contains("请求"));
        assertEquals("13800000003 请求成为您推荐的好友\n✓\n✕\n", texts(list));

        row(list, 0).findViewById(R.id.imv_yes).performClick();
        idle();
        assertTrue(texts(msg.getWindow().getDecorView()).contains("确定要执行同意操作吗？"));
        // The Snackbar's action view is GONE, so no button on screen can confirm the prompt.
        assertEquals(View.GONE, msg.findViewById(android.support.design.R.id.snackbar_action).getVisibility());

        // the Snackbar offers no action: run the code it would have run
        ReqAddMsg agree = new ReqAddMsg();
        // The request carries to-id 3 and list position 0, the row whose tick was tapped.
        agree.setToId(3);
        behindSnackbar(msg, "agree", agree, 0);
        await(() -> texts(list).equals("暂无消息\n"));
    }

    /**
     * For user 13800000002 the first tab is empty and the second tab (index 1) holds the agreed
     * reply. Tapping the cross asks to mark it read, and markAsRead is then called directly.
     */
    @Test
    public void finishedMessagesAreMarkedRead() throws Exception {
        MsgActivity msg = openMessages("13800000002");
        RecyclerView list = msg.findViewById(R.id.rv_msg);
        TabLayout tabs = msg.findViewById(R.id.tl_status);
        // Waits so that the empty text checked next is the one shown after the first tab's load,
        // not the one shown before the response arrives.
        Thread.sleep(500);
        await(() -> texts(list).equals("暂无消息\n"));
        tabs.getTabAt(1).select();
        await(() -> texts(list).contains("同意"));
        assertEquals("13800000001 同意了您的请求\n✕\n", texts(list));

        row(list, 0).findViewById(R.id.imv_no).performClick();
        idle();
        assertTrue(texts(msg.getWindow().getDecorView()).contains("确定设置为已读吗？"));
        // markAsRead gets an empty ReqAddMsg and position 0.
        behindSnackbar(msg, "markAsRead", new ReqAddMsg(), 0);
        await(() -> texts(list).equals("暂无消息\n"));
    }

    /**
     * A banner image opens WebViewActivity on its market page. The test then checks the title
     * shown from the page, in-app link loading, back navigation through history, handing other
     * schemes to the system, and that the third banner page belongs to market 2.
     */
    @Test
    public void bannerWebPageTitleHistoryAndOtherSchemes() {
        ActivityController<MainActivity> controller = mineTabAs("13800000001", R.id.tv_about_product);
        controller.pause().resume();                       // back from the login screen
        MainActivity main = controller.get();
        ViewGroup banner = main.findViewById(R.id.banner_star);
        // The banner is shown only after its data has arrived.
        await(() -> banner.isShown());
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // Gives the ViewPager and its children a size so the click reaches a page view.
        layout(pages);
        pages.getChildAt(0).performClick();
        WebViewActivity web = next(main, WebViewActivity.class);
        WebView view = web.findViewById(R.id.web_base);
        ShadowWebView shadow = shadowOf(view);
        // Swaps the API path for the page path: a base URL ending in /api/v1/ becomes the same
        // host ending in /page/market-1.html.
        String page = own.baseUrl().replace("/api/v1/", "/page/market-1.html");
        assertEquals(page, shadow.getLastLoadedUrl());
        assertTrue(texts(web.getWindow().getDecorView()).contains("个人专属"));

        // what the WebView reports once the page has loaded
        shadow.pushEntryToHistory(page);
        shadow.getWebChromeClient().onReceivedTitle(view, "market-1.html");
        assertTrue(texts(web.getWindow().getDecorView()).contains("market-1.html"));

        assertFalse(view.getSettings().getSavePassword());
        String link = own.baseUrl().replace("/api/v1/", "/page/next.html");
        // Returning true means the WebView will not load the link itself, and the app loads it
        // once through loadUrl, which becomes the last loaded URL.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, link));   // loaded once, by the app
        assertEquals(link, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(link);
        // With two history entries the WebView can go back, so the back press goes back a page and
        // does not finish the activity.
        assertTrue(view.canGoBack());
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());

        // A tel: link is not loaded in the page: it leaves the app as an ACTION_VIEW intent
        // carrying the same URI.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        Intent system = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals("tel:10086", system.getDataString());

        // market 1 has two images, so the third page is market 2's
        pages.setCurrentItem(2, false);
        layout(pages);
        // A ViewPager's children are not kept in item order, so the page on screen is the child
        // whose left edge equals the current scroll offset.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) pages.getChildAt(i).performClick();
        }
        assertEquals(own.baseUrl().replace("/api/v1/", "/page/market-2.html"),
                next(main, WebViewActivity.class).getIntent().getStringExtra("web_url"));
    }

    /**
     * With no web_url extra the activity loads its default address, and back on a page with no
     * history shows a toast on the first press and finishes only on the second.
     */
    @Test
    public void webPageWithoutUrlLoadsTheDefaultAndExitsOnSecondBack() {
        // Robolectric's WebView fetches nothing: only the URL asked for is checked
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals("http://www.shop.example", shadowOf((WebView) web.findViewById(R.id.web_base)).getLastLoadedUrl());
        web.onBackPressed();
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aboutOpensItsPage() {
        // Tapping the About entry while logged out is what leads to the login screen, and the
        // second tap below opens AboutActivity.
        MainActivity main = mineTabAs("13800000001", R.id.tv_about_product).get();
        main.findViewById(R.id.tv_about_product).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        assertTrue(texts(about.getWindow().getDecorView()).contains("精选好物，放心购买"));
    }

    /**
     * The player gets its title and URL and stays in the normal state, so nothing is playing. The
     * thumbnail is set from a background thread to a BitmapDrawable whose bitmap is null.
     */
    @Test
    public void playActivitySetsUpTheVideoWithoutPlaying() {
        // Robolectric's MediaMetadataRetriever fetches nothing, so the still stays empty
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        JZVideoPlayerStandard player = play.findViewById(R.id.video_player);
        assertEquals("好吃不过饺子", player.titleTextView.getText().toString());
        assertTrue(player.getCurrentUrl().toString()
                .endsWith("-5287d2089db37e62345123a1be272f8b.mp4"));
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        await(() -> player.thumbImageView.getDrawable() instanceof BitmapDrawable);   // set from its own thread
        assertNull(((BitmapDrawable) player.thumbImageView.getDrawable()).getBitmap());
    }

    /** The Mine tab, logged in with this mobile the way LoginActivity's auto-login (event 111) does it. */
    private static ActivityController<MainActivity> mineTabAs(String mobile, int entry) {
        // setup() takes MainActivity through create, start and resume before any click.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.mine).performClick();
        idle();
        // The entry tap happens before login, so it opens LoginActivity, and next returns that
        // screen.
        main.findViewById(entry).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        // The login screen finishes once the auto-login it receives succeeds, and idle then lets
        // MainActivity show the logged-in state. The controller is returned so callers can pause
        // and resume the activity.
        EventBus.getDefault().post(new EventMsg(111, mobile, "abc123"));
        await(login::isFinishing);
        idle();
        return controller;
    }

    /** Runs MsgActivity's confirmed action as the Snackbar's (hidden) action button would. */
    private static void behindSnackbar(MsgActivity msg, String action, ReqAddMsg req, int position) throws Exception {
        // Looks up the private method named by action, with the signature (ReqAddMsg, int, View),
        // so a misspelled name fails here with NoSuchMethodException.
        Method method = MsgActivity.class.getDeclaredMethod(action, ReqAddMsg.class, int.class, View.class);
        method.setAccessible(true);
        // The View argument is null because no view was clicked. Exceptions thrown inside arrive
        // wrapped in InvocationTargetException and fail the test through the throws clause.
        method.invoke(msg, req, position, null);
    }

    /** Logs the user in and opens Messages from the mine tab. */
    private static MsgActivity openMessages(String mobile) {
        MainActivity main = mineTabAs(mobile, R.id.cl_my_msg).get();
        main.findViewById(R.id.cl_my_msg).performClick();
        return next(main, MsgActivity.class);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out, so
        // the list is laid out first.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(View view) {
        // EXACTLY specs force a 1080 by 1920 size whatever the view asks for, and layout then puts
        // it at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        // Runs every task queued on the main looper up to now, on the test's own thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
