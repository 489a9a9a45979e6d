/*
 * Runs the app's start as a manual tool rather than as a check. It takes api_url from a system
 * property, launches through AppHost, then replays a ';'-separated list of steps taken from a
 * second property. After the launch and after each step it prints the shown view tree and draws
 * the decor view into a PNG named after the step number. Native graphics and a fixed 360×640 dp
 * xhdpi screen make the images real renderings at a known size.
 */
package com.talsaria.wangfeng.wifimanage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host would (README: "Start the app"): launcher activity, then the app runs;
 * prints the shown views and writes target/screen-N.png after the start and after each step.
 * Settings: -Dapi_url=URL, -Dsteps="click:ID;type:ID=TEXT;page:ID;back".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // the server stand-in's default address unless -Dapi_url says otherwise
        AppHost.setApiUrl(System.getProperty("api_url", "http://127.0.0.1:8080/api/test/app/"));
        MainActivity main = AppHost.launch();
        show(main, 0);
        String steps = System.getProperty("steps", "");
        int n = 0;
        // An empty property splits into one empty string, which the isEmpty check skips, so with
        // no steps only screen 0 is written. A step word that matches no branch does nothing but
        // still produces a screen.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("== " + step);
            if (step.equals("back")) {
                main.onBackPressed();
                AppHost.settle();
            } else if (step.startsWith("click:")) {
                AppHost.click(main, step.substring(6));
            } else if (step.startsWith("type:")) {
                // Splitting with a limit of 2 keeps any further '=' inside the text, so
                // "type:et_no=a=b" types "a=b".
                String[] kv = step.substring(5).split("=", 2);
                AppHost.type(main, kv[0], kv[1]);
            } else if (step.startsWith("page:")) {
                ViewPager pager = AppHost.findPager(AppHost.find(main.getWindow().getDecorView(), step.substring(5)));
                // Moves one page forward without animation; the id may name the pager itself or
                // any shown view that contains it.
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                AppHost.settle();
            }
            show(main, ++n);
        }
    }

    private static void show(MainActivity main, int n) throws Exception {
        View root = main.getWindow().getDecorView();
        System.out.println("== screen " + n);
        System.out.print(AppHost.describe(root));
        // The bitmap takes its size from the laid-out decor view, which on this 360×640 dp screen
        // at xhdpi's factor of 2 is at most 720×1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist there, and
        // each run overwrites earlier files of the same name.
        File file = new File("target/screen-" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== wrote " + file.getPath());
    }
}
