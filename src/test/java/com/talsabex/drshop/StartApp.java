/*
 * Starts the app the way its launcher does, against the shared server from AppTestSupport: the
 * splash screen runs first, then the main screen once its goods grid has items. Each screen's
 * texts are printed and a picture of it is saved, which NATIVE graphics mode allows.
 */
package com.talsabex.drshop;

import android.support.v7.widget.RecyclerView;

import com.talsabex.drshop.activity.MainActivity;
import com.talsabex.drshop.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the stand-in shop server up, then the app from its launcher as it
 * starts itself; each screen reached is printed as text and saved as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        System.out.println("Shop server (stand-in): " + server.baseUrl());
        // The splash screen starts MainActivity itself, and next picks up that started activity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "splash");
        MainActivity main = next(splash, MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.rv_goods);
        // Waits for the goods grid to have an adapter holding at least one item before printing
        // the home screen.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        show(main, "main-home");
    }

    private static void show(android.app.Activity activity, String name) throws Exception {
        // The condition is always true, so await returns as soon as it first checks, after
        // whatever it runs before that check.
        await(() -> true);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.print(texts(activity.getWindow().getDecorView()));
        System.out.println("(picture: " + savePicture(activity, name) + ")");
    }
}
