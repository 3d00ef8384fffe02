/*
 * Tests the start path and the update download, using the version on the shared server: an equal
 * version opens MainActivity with four tabs kept in step with the pager, and a newer one shows
 * UpdateDialogFragment. Some download tests hold the download by pausing the splash activity and
 * continue it on resume, then check progress, toasts, the install intent and the file that was
 * saved. The @After method puts the server's seeded version back, because each test here changes
 * it.
 */
package com.talsabex.drshop;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talsabex.drshop.activity.MainActivity;
import com.talsabex.drshop.activity.SplashActivity;
import com.talsabex.drshop.downUpdate.AndroidOPermissionActivity;
import com.talsabex.drshop.downUpdate.NumberProgressBar;
import com.talsabex.drshop.downUpdate.UpdateDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the start (version check, the main tabs) and the update download. */
@RunWith(RobolectricTestRunner.class)
public class StartUpdateJobsTest extends AppTestSupport {

    @After
    public void seedVersionBack() {
        // Restores version 1.0.0 without forcing, so later tests start with no update dialog.
        server.setAppVersion("1.0.0", false);
    }

    @Test
    public void sameVersionOpensMainWithFourTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        ViewPager pager = main.findViewById(R.id.viewPager);
        BottomNavigationView menu = main.findViewById(R.id.bnv_menu);
        assertEquals("首页\n分类\n购物车\n我的\n", texts(menu));
        int[] items = {R.id.home, R.id.category, R.id.shop_cart, R.id.mine};
        // Taps Category, Cart, Mine, then Home, so each tap moves the pager to a page other than
        // the current one.
        for (int page : new int[]{1, 2, 3, 0}) {
            menu.findViewById(items[page]).performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
        }
        // Going the other way, moving the pager selects the matching menu item. Page 0 comes last,
        // which leaves Home selected.
        for (int page : new int[]{2, 1, 3, 0}) {
            pager.setCurrentItem(page);
            idle();
            assertEquals(items[page], menu.getSelectedItemId());
        }
    }

    @Test
    public void newerVersionShowsDialogWhoseCloseOpensMain() {
        // part by part as numbers: 1.10.0 is newer than the installed 1.9.0
        shadowOf(App.instance.getPackageManager()).getInternalMutablePackageInfo(App.instance.getPackageName()).versionName = "1.9.0";
        server.setAppVersion("1.10.0", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View dialog = updateDialog(splash).getView();
        assertEquals("建议升级最新版本1.10.0\n修复已知问题，优化购物体验\n立即升级\n", texts(dialog));
        dialog.findViewById(R.id.iv_close).performClick();
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateDownloadsPausesResumesAndInstalls() throws Exception {
        // Installing must be allowed, so the finished download leads straight to the install
        // intent.
        server.setAppVersion("1.1.0", false);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        View dialog = updateDialog(splash).getView();
        NumberProgressBar bar = dialog.findViewById(R.id.npb);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // While the splash activity is paused the download stays held, so after a second there is
        // still no progress and no toast.
        controller.pause();
        Thread.sleep(1000);
        idle();
        assertEquals(0, bar.getProgress());
        assertNull(ShadowToast.getTextOfLatestToast());

        controller.resume();
        // Resuming continues the download until it reaches 100.
        await(() -> bar.getProgress() == 100);
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through the app's FileProvider, with read permission granted to the
        // installer.
        assertEquals("com.talsabex.drshop.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // 64 * 1024 = 65536 bytes, the size the saved file must have after a complete download.
        assertEquals(64 * 1024, updateFile(splash).length());
    }

    @Test
    public void forcedUpdateHasNoCloseAndAsksInstallPermission() {
        // A forced update hides the close row. With install requests not allowed, the finished
        // download opens AndroidOPermissionActivity, and the file is still kept.
        server.setAppVersion("2.0.0", true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View dialog = updateDialog(splash).getView();
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_close).getVisibility());
        NumberProgressBar bar = dialog.findViewById(R.id.npb);
        dialog.findViewById(R.id.btn_ok).performClick();
        await(() -> bar.getProgress() == 100);
        Intent asked = shadowOf(splash).getNextStartedActivity();
        assertEquals(AndroidOPermissionActivity.class.getName(), asked.getComponent().getClassName());
        assertTrue(updateFile(splash).exists());
    }

    /**
     * Closing the dialog while the download is held cancels it: after resume the app goes on to
     * MainActivity, progress stays 0, no toast shows and no file is left.
     */
    @Test
    public void closingTheDialogCancelsTheDownload() throws Exception {
        server.setAppVersion("1.1.0", false);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        View dialog = updateDialog(splash).getView();
        NumberProgressBar bar = dialog.findViewById(R.id.npb);
        dialog.findViewById(R.id.btn_ok).performClick();
        controller.pause();          // holds the download so that the close comes in the middle of it
        dialog.findViewById(R.id.iv_close).performClick();
        controller.resume();
        next(splash, MainActivity.class);
        Thread.sleep(1000);
        idle();
        assertEquals(0, bar.getProgress());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(updateFile(splash).exists());
    }

    private static UpdateDialogFragment updateDialog(SplashActivity splash) {
        // A one-element array lets the lambda store its result, since the local it writes must be
        // effectively final. If several dialogs exist, the last one in the list wins.
        final UpdateDialogFragment[] found = new UpdateDialogFragment[1];
        await(() -> {
            for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
                if (f instanceof UpdateDialogFragment) {
                    found[0] = (UpdateDialogFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static File updateFile(SplashActivity splash) {
        // The update file is update.apk in the app's external files directory, where the tests
        // expect the download to be saved.
        return new File(splash.getExternalFilesDir(null), "update.apk");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
