/*
 * Base class for the Robolectric tests, holding state that JUnit and Robolectric do not reset
 * between tests. Before each test it starts the shop server once if there is none, points the base
 * URL property at it, and nulls static singletons through reflection so that the app rebuilds them
 * for the new App. Activities opened through open keep their controllers in one list. settle uses
 * that list to destroy the finished ones, and await calls settle repeatedly while it polls a
 * condition. texts flattens the visible text of a view tree for whole-screen assertions, and
 * savePicture renders a window to a PNG file.
 */
package com.talsabex.drshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsabex.drshop.greendao.manager.DaoManager;
import com.talsabex.drshop.net.RetrofitClient;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stand-in shop server in this JVM: one server per sandbox, the app's
 * process-wide singletons set back between tests (Robolectric gives each test a new App and data
 * folder), and helpers that wait as a user would for the app's background work to show.
 */
public abstract class AppTestSupport {

    /**
     * Static, so every test class and test in the same class loader shares one server and its
     * accounts.
     */
    protected static ShopServer server;
    /**
     * Controllers of the activities opened through open, which settle later destroys once they
     * finish.
     */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void startServerAndResetApp() throws Exception {
        if (server == null) {
            server = ShopServer.start(0);
        }
        // The property is set again every test, because useServer may have pointed it at another
        // server.
        System.setProperty("drshop.baseUrl", server.baseUrl());
        // Nulling these fields makes the next getInstance or getDefault build a fresh object,
        // instead of one tied to a previous test's App.
        setStatic(DaoManager.class, "sInstance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(App.class, "loggedIn", false);
        App.sessionFlag = false;
        // ButterKnife's click debounce is static: a re-enable left unrun by an earlier test would swallow clicks.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // Controllers from the last test belong to a discarded App, so the list starts empty.
        opened.clear();
    }

    /** Points the app at another stand-in server: its clients are built again on their next use. */
    protected static void useServer(ShopServer shop) throws Exception {
        System.setProperty("drshop.baseUrl", shop.baseUrl());
        // Both clients are nulled so that neither keeps the old base URL.
        setStatic(RetrofitClient.class, "client", null);
        setStatic(RetrofitClient.class, "cipherClient", null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // setAccessible reaches private fields, and the null target works because the fields are
        // static.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Lets the main looper and the app's background threads run until the condition holds. */
    public static void await(Callable<Boolean> condition) {
        // A 15-second deadline, after which the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            settle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // Sleeping between polls gives the app's real background threads time to deliver.
                Thread.sleep(40);
            } catch (Exception e) {
                // Checked exceptions from the condition fail the test. An AssertionError thrown
                // inside it is not an Exception, so it passes through unwrapped.
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Lets the main looper run, and ends the activities that finished, as the system would. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> controller : opened) {
            // The isDestroyed check keeps an activity from being destroyed twice across repeated
            // settles.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Brings up an activity as the system would, to be ended by settle() once it finishes. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible before it
        // is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Waits for the activity that the given one starts next, and brings it up as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Starts made through the Activity are recorded on that activity's shadow, not on the
            // application's, so both queues are polled.
            if (intent == null) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            // Intents for other classes, or with no component, are consumed and dropped.
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(type.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return open(type, started[0]);
    }

    /** The visible texts of a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are gone or invisible are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File savePicture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out has zero size, and createBitmap refuses zero
        // dimensions, so at least 1×1 is used.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
