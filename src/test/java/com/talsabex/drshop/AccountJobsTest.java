/*
 * Drives the login, register, password-reset, WeChat sign-in, phone-binding, account and mine-tab
 * screens through Robolectric against the shared shop server, and reads each SMS code back from
 * that server. Each test opens activities, types into them and clicks through helpers that settle
 * the main looper. It then waits with await for the app's background calls to land before checking
 * toasts, the single stored UserInfo row and App's logged-in state. Before every test the class
 * registers itself on the default EventBus, so onEvent keeps the code of each posted EventMsg in
 * order for the tests to compare.
 */
package com.talsabex.drshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talsabex.drshop.activity.AboutActivity;
import com.talsabex.drshop.activity.AccountActivity;
import com.talsabex.drshop.activity.AddressActivity;
import com.talsabex.drshop.activity.FriendsActivity;
import com.talsabex.drshop.activity.LoginActivity;
import com.talsabex.drshop.activity.MainActivity;
import com.talsabex.drshop.activity.MsgActivity;
import com.talsabex.drshop.activity.OrderActivity;
import com.talsabex.drshop.activity.RegisterActivity;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.bean.ShopCart;
import com.talsabex.drshop.bean.UserInfo;
import com.talsabex.drshop.callback.ResultView;
import com.talsabex.drshop.greendao.manager.DaoManager;
import com.talsabex.drshop.presenter.LoginPresenter;
import com.talsabex.drshop.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: register, log in, reset password, WeChat sign-in, bind phone, account, mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

    /**
     * Codes of every EventMsg this test saw, in posting order. JUnit builds a new test instance
     * per test, so the list never carries codes across tests.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void listen() {
        // JUnit runs the superclass @Before first, and that method nulls EventBus's default
        // instance. Registering here therefore lands on this test's fresh bus, not on the bus of
        // an earlier test.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(EventMsg msg) {
        // With no thread mode given, EventBus calls this on the posting thread, so the code is
        // recorded before post returns.
        events.add(msg.getCode());
    }

    @Test
    public void registerFromTheLoginScreenThenLogsInByItself() {
        // The server lives for the whole run, so a random number keeps this registration from
        // colliding with numbers that earlier tests already registered.
        String mobile = freshMobile();
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_go_register);
        RegisterActivity register = opens(RegisterActivity.class);
        type(register, R.id.et_mobile, mobile);
        click(register, R.id.tv_gain_code);
        TextView gainCode = register.findViewById(R.id.tv_gain_code);
        // Asking for a code disables the button while it counts down. One second of main-looper
        // time shows the label one tick lower.
        assertFalse(gainCode.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", gainCode.getText().toString());
        await(() -> server.lastSmsCode(mobile) != null);
        // Before registering, the code request has already stored a user row for this mobile, but
        // its token is not yet a real one.
        UserInfo pending = storedUser();
        assertEquals(mobile, pending.getMobile());
        assertFalse(pending.isRealToken());

        type(register, R.id.et_password, "pass1234");
        type(register, R.id.et_verify_code, server.lastSmsCode(mobile));
        ((CheckBox) register.findViewById(R.id.cb_read)).setChecked(true);
        click(register, R.id.btn_register);
        // A successful register closes both the register screen and the login screen that opened
        // it.
        await(() -> register.isFinishing() && login.isFinishing());
        assertTrue(storedUser().isRealToken());
        assertEquals(mobile, App.instance.getUserInfo().getMobile());
        // 111 is the auto-login request the register screen posts, and 114 follows once that login
        // completes. A WeChat sign-in posts 114 alone.
        assertEquals("[111, 114]", events.toString());
    }

    @Test
    public void registerAndLoginRefuseWhatTheirChecksRefuse() {
        LoginActivity login = open(LoginActivity.class, null);
        // the phone-state permission dialog interrupted: an empty answer
        login.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals("请检查应用权限", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of a mobile number, so the mobile check refuses it before the
        // password is looked at.
        type(login, R.id.et_mobile, "1380000000");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The password pattern is a hidden (empty) string: the seed user's right password is refused.
        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());

        click(login, R.id.tv_go_register);
        RegisterActivity register = opens(RegisterActivity.class);
        // With the mobile field still empty, the code request is refused at the mobile check and
        // no code is sent.
        click(register, R.id.tv_gain_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_mobile, "13800000002");
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_verify_code, "123456");
        click(register, R.id.btn_register);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast()); // no code asked for yet
        click(register, R.id.tv_gain_code);
        await(() -> server.lastSmsCode("13800000002") != null);
        // A code has now been requested, and the five-character password is what the check
        // refuses; the six-character "abc123" passes it below.
        type(register, R.id.et_password, "abc12");
        click(register, R.id.btn_register);
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_verify_code, server.lastSmsCode("13800000002"));
        click(register, R.id.btn_register);
        assertEquals("注册之前你需要确认已知晓用户协议的内容", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.cb_read)).setChecked(true);
        click(register, R.id.btn_register);
        // 13800000002 already exists on the server, so the server's refusal arrives as a toast,
        // and the screen stays open with nobody logged in.
        await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertFalse(App.isLoggedIn());
    }

    @Test
    public void resetPasswordFromTheLoginScreenLogsInWithTheNewOne() {
        String mobile = freshMobile();
        LoginActivity login = open(LoginActivity.class, null);
        // The account is made through the presenter, so this test exercises only the reset path
        // from the login screen.
        registerWithPresenter(login, mobile, "old1234");
        // The typed mobile is what forget-password carries over to the reset screen, as the next
        // assertion checks.
        type(login, R.id.et_mobile, mobile);
        click(login, R.id.tv_forget_psw);
        RegisterActivity reset = opens(RegisterActivity.class);
        assertEquals(mobile, ((EditText) reset.findViewById(R.id.et_mobile)).getText().toString());
        // registerWithPresenter already left a code for this mobile. Waiting for a different one
        // proves that the reset screen sent its own request.
        String oldCode = server.lastSmsCode(mobile);
        click(reset, R.id.tv_gain_code);
        await(() -> !oldCode.equals(server.lastSmsCode(mobile)));
        type(reset, R.id.et_password, "new5678");
        type(reset, R.id.et_verify_code, server.lastSmsCode(mobile));
        click(reset, R.id.btn_register);
        await(() -> reset.isFinishing() && login.isFinishing());
        assertTrue(ShadowToast.showedToast("密码重置成功了哦"));
        assertTrue(storedUser().isRealToken());
        assertEquals(mobile, App.instance.getUserInfo().getMobile());

        boolean[] loggedIn = {false};
        // Calling the presenter directly skips the screen's field checks, so the refusal comes
        // from the server: the old password no longer works.
        new LoginPresenter(login, () -> loggedIn[0] = true).loginWithPhone(mobile, "old1234", "");
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loggedIn[0]);
    }

    @Test
    public void weChatSignInWhileLoggedOut() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // Tapping the other-login entry makes the app send a WeChat auth request through the SDK.
        click(login, R.id.tv_other_login);
        // WeChat is not installed: the served SDK refuses the auth request.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").toString()
                .contains("sendReq failed for wechat app signature check failed"));

        // The reply that WeChat would send is fed straight to the entry activity, and it signs the
        // user in and closes the login screen.
        WXEntryActivity entry = open(WXEntryActivity.class, fromWeChat("wx-" + freshMobile()));
        await(() -> entry.isFinishing() && login.isFinishing());
        assertEquals("微信登陆成功", ShadowToast.getTextOfLatestToast());
        // Only 114 arrives, because a WeChat sign-in never asks for the auto-login that
        // registering posts as 111.
        assertEquals("[114]", events.toString());
        UserInfo user = storedUser();
        assertTrue(user.isRealToken());
        assertTrue(user.getUserName().startsWith("微信用户"));
        // A WeChat-only account carries no mobile until one is bound.
        assertNull(user.getMobile());

        // a reply that failed otherwise than by the user's cancel or refusal closes the entry too
        Intent failed = fromWeChat("wx-" + freshMobile()).putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_SENT_FAILED);
        // The failed reply finishes the entry activity during its own setup, before any settle.
        assertTrue(open(WXEntryActivity.class, failed).isFinishing());
    }

    @Test
    public void weChatUserBindsAPhoneFromTheAccountScreen() {
        LoginActivity login = open(LoginActivity.class, null);
        open(WXEntryActivity.class, fromWeChat("wx-" + freshMobile()));
        await(login::isFinishing);
        // With no mobile bound, the mobile row shows the binding prompt instead of a number.
        AccountActivity account = open(AccountActivity.class, null);
        TextView mobileRow = account.findViewById(R.id.tv_mobile);
        assertEquals("为了你的账号安全，请尽快绑定手机号", mobileRow.getText().toString());
        click(account, R.id.tv_mobile);
        RegisterActivity bind = opens(RegisterActivity.class);
        // In bind mode the register screen hides the password field, so only the mobile and code
        // are sent.
        assertEquals(View.GONE, bind.findViewById(R.id.et_password).getVisibility());

        String mobile = freshMobile();
        type(bind, R.id.et_mobile, mobile);
        click(bind, R.id.tv_gain_code);
        await(() -> server.lastSmsCode(mobile) != null);
        type(bind, R.id.et_verify_code, server.lastSmsCode(mobile));
        click(bind, R.id.btn_register);
        await(bind::isFinishing);
        assertTrue(ShadowToast.showedToast("成功绑定了手机号"));
        assertEquals(mobile, storedUser().getMobile());
        assertTrue(storedUser().isRealToken());
        // The row still on screen changes to the new mobile without the account screen being
        // reopened.
        assertEquals(mobile, mobileRow.getText().toString());
    }

    @Test
    public void accountScreenBindsWeChatChangesPasswordAndLogsOut() throws Exception {
        String mobile = freshMobile();
        LoginActivity login = open(LoginActivity.class, null);
        registerWithPresenter(login, mobile, "pass1234");
        // Logs in by phone, so the account screen has a mobile and still lacks WeChat.
        new LoginPresenter(login, () -> { }).loginWithPhone(mobile, "pass1234", "");
        await(App::isLoggedIn);
        // An empty cart row is inserted so the logout below can be seen clearing the cart table as
        // well.
        DaoManager.getInstance(App.instance).getShopCartDao().insert(new ShopCart());

        AccountActivity account = open(AccountActivity.class, null);
        TextView weChatRow = account.findViewById(R.id.tv_wchar);
        assertEquals(mobile, ((TextView) account.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("为了你的权益，请尽快绑定微信账号", weChatRow.getText().toString());
        // The row's tap starts the WeChat request, and the reply fed to the entry activity then
        // binds WeChat to this account without replacing its mobile.
        click(account, R.id.tv_wchar);
        String code = "wx-" + freshMobile();
        open(WXEntryActivity.class, fromWeChat(code));
        await(() -> weChatRow.getText().toString().startsWith("微信用户"));
        assertEquals(mobile, App.instance.getUserInfo().getMobile());

        // Change-password reuses RegisterActivity in reset mode, with the mobile filled in and the
        // button labelled as a confirmation.
        click(account, R.id.tv_changePsw);
        RegisterActivity reset = opens(RegisterActivity.class);
        assertEquals(mobile, ((EditText) reset.findViewById(R.id.et_mobile)).getText().toString());
        assertEquals("确认修改", ((TextView) reset.findViewById(R.id.btn_register)).getText().toString());

        // Logout finishes the account screen at once and empties both the user table and the cart
        // table.
        click(account, R.id.tv_logout);
        assertTrue(account.isFinishing());
        assertFalse(App.isLoggedIn());
        assertEquals(0, DaoManager.getInstance(App.instance).getUserInfoDao().count());
        assertEquals(0, DaoManager.getInstance(App.instance).getShopCartDao().count());
    }

    @Test
    public void mineTabOpensLoginThenEachScreenAndFloatsHearts() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.mine);
        int[] entries = {R.id.ll_account, R.id.cl_my_account, R.id.tv_all_order, R.id.tv_pending_pay,
                R.id.tv_delivered, R.id.tv_received, R.id.tv_my_address, R.id.cl_my_msg, R.id.tv_friend,
                R.id.tv_about_product};
        // While logged out, every entry on the mine tab opens LoginActivity instead of its own
        // screen.
        for (int id : entries) {
            click(main, id);
            assertEquals(LoginActivity.class.getName(), startedNext().getComponent().getClassName());
        }

        // This is the seed user. Going through the presenter skips the login screen's password
        // pattern, which refuses this password.
        new LoginPresenter(main, () -> { }).loginWithPhone("13800000001", "abc123", "");
        await(App::isLoggedIn);
        // Switching away and back makes the mine tab show the logged-in user's data.
        click(main, R.id.home);
        click(main, R.id.mine);
        View badge = main.findViewById(R.id.tv_msg_count);
        View banner = main.findViewById(R.id.banner_star);
        await(() -> badge.getVisibility() == View.VISIBLE && banner.getVisibility() == View.VISIBLE);
        String texts = texts(main.findViewById(R.id.ll_account));
        assertTrue(texts, texts.contains("13800000001") && texts.contains("绑定手机号或微信，账号更安全"));
        assertEquals("当前版本：1.0.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
        // The badge must match the count that the server itself reports for this token.
        assertEquals(String.valueOf(unreadOnServer(App.instance.getUserInfo().getToken())),
                ((TextView) badge).getText().toString());

        Class<?>[] screens = {AccountActivity.class, AccountActivity.class, OrderActivity.class, OrderActivity.class,
                OrderActivity.class, OrderActivity.class, AddressActivity.class, MsgActivity.class,
                FriendsActivity.class, AboutActivity.class};
        // -1 means the intent carries no position. The three single-state order entries carry 1, 2
        // and 3, and the all-orders entry carries none.
        int[] positions = {-1, -1, -1, 1, 2, 3, -1, -1, -1, -1};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            Intent intent = startedNext();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(positions[i], intent.getIntExtra("position", -1));
        }

        // Taps on the mine tab within a second: each float two hearts, the 1st and every 50th ask the markets.
        int[] hearts = {0};
        ((ViewGroup) main.findViewById(R.id.main_heartview)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        hearts[0]++;
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        // The pause lets the earlier taps fall out of the one-second window, so the next tap
        // starts a new run.
        Thread.sleep(1100);
        click(main, R.id.mine);
        // Hiding the banner means that seeing it again can only come from a new market request.
        banner.setVisibility(View.GONE);
        click(main, R.id.mine);
        await(() -> banner.getVisibility() == View.VISIBLE);
        banner.setVisibility(View.GONE);
        // None of these taps asks the markets, so the banner stays hidden, as checked below.
        for (int i = 0; i < 49; i++) {
            click(main, R.id.mine);
        }
        // Two hearts for each of 50 counted taps gives 100.
        assertEquals(100, hearts[0]);
        assertEquals(View.GONE, banner.getVisibility());
        // This tap reaches the next 50th and asks the markets again.
        click(main, R.id.mine);
        await(() -> banner.getVisibility() == View.VISIBLE);
    }

    // ------------------------------------------------------------------ helpers

    /** Waits for the app to start the activity, and brings it up as the system would. */
    private <T extends Activity> T opens(Class<T> type) {
        // A one-slot array lets the polling lambda hand back the intent it found.
        Intent[] started = new Intent[1];
        await(() -> {
            // Each poll takes one intent from the app's queue, and intents for other classes are
            // dropped.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(type.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        // The intent is only recorded by Robolectric, so the activity is built here with it, as
        // the system would do.
        return open(type, started[0]);
    }

    private static Intent startedNext() {
        // Runs the click's posted work first, so that the start it causes is recorded.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private void click(Activity activity, int id) {
        // Settling before the click tears down activities that have already finished. Settling
        // after it runs the work the click posted.
        settle();
        activity.findViewById(id).performClick();
        settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String freshMobile() {
        // Eight zero-padded digits after 137 always give eleven digits; 42 becomes "13700000042".
        return "137" + String.format("%08d", new Random().nextInt(100000000));
    }

    private static UserInfo storedUser() {
        List<UserInfo> users = DaoManager.getInstance(App.instance).getUserInfoDao().loadAll();
        // The app keeps exactly one user row, and any other count fails here.
        assertEquals(1, users.size());
        return users.get(0);
    }

    /** A new account on the server, made by the presenter calls RegisterActivity makes. */
    private static void registerWithPresenter(Activity activity, String mobile, String password) {
        boolean[] done = {false};
        // The cast makes the lambda a ResultView. done flips on any result, whether the server
        // accepts or refuses.
        LoginPresenter presenter = new LoginPresenter(activity, (ResultView) (title, message) -> done[0] = true);
        // Requests a real code, then registers with the code the server recorded.
        presenter.requestSmsCode(mobile);
        await(() -> server.lastSmsCode(mobile) != null);
        presenter.register(mobile, password, server.lastSmsCode(mobile));
        await(() -> done[0]);
    }

    /**
     * WeChat's reply as it reaches the app's WXEntryActivity: the response's bundle plus the extras
     * the SDK's handleIntent checks (WeChat's token key and the message checksum).
     */
    private static Intent fromWeChat(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 makes the reply a success, and the code becomes the account key on the
        // server's side.
        resp.errCode = 0;
        resp.code = code;
        resp.state = "wechart_scope";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        return new Intent(App.instance, WXEntryActivity.class)
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    /** The count of messages to the user that the server holds unanswered (`msg/t/get`'s `from`). */
    private static int unreadOnServer(String token) throws Exception {
        // Asks the server directly, bypassing the app, for the same message list that the badge
        // counts.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "msg/t/get").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            // The token goes into the JSON body by plain concatenation, so a token holding a quote
            // would break the body.
            out.write(("{\"token\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("from").size();
    }
}
