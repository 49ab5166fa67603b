/*
 * Launches the app under Robolectric against an ApiServer on a free port, loaded from the file
 * named by the data property, and opens whatever activity the manifest marks as launcher. The main
 * looper then runs for three seconds so network answers arrive. After that, every visible
 * non-empty text is printed and the decor view is drawn into a PNG. The app finds the server
 * through the server.url system property, so that property is set before any activity is built.
 */
package com.dalletec.igcse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.ApiServer;

/**
 * Starts the app as its host starts it, here under Robolectric (the README's start command, not a
 * test of the normal run): the stand-in server with a data file (-Ddata=..., by default the
 * sample), the application and the manifest's launcher activity; prints the texts the screen
 * shows and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port, and url() then reports the real address.
        ApiServer server = ApiServer.start(0, new File(System.getProperty("data", "stubs/server/sample-data.json")));
        System.setProperty("server.url", server.url());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The class is resolved by name from the launch intent, so the run follows whichever
            // activity the manifest declares as launcher.
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // This is a fixed window, not a condition: idling every 50 ms runs callbacks that
            // background requests post to the main thread.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Application: " + context.getClass().getName() + ", screen: " + launcher.getName());
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Returning here skips the whole subtree of a hidden view, because the recursion below is
        // never reached.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
