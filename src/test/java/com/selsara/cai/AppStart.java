package com.selsara.cai;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import cai.server.CaiServer;

/**
 * Starts the app as a first run under Robolectric: the stand-in server on a free local port (the
 * request_url setting points at it; its https image port trusted through CaiServer.trustServer()), the device's place from -Dcai.lat / -Dcai.lng, then
 * ApplicationController and MainActivity, which goes through PrepareActivity and back. Prints the
 * texts on the main screen and writes a PNG of it to -Dcai.png (default target/screen.png).
 * -Dcai.wizard=first lets the setup wizard open as on a real first run.
 * Not a test: run it with  mvn -o -q test -Dtest=AppStart -Dcai.lat=37.5665 -Dcai.lng=126.978
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Advances the main looper and real time together in 50 ms steps; run(500) is 10 steps. The
     * server answers on its own threads, so idling the looper alone would not give replies time to
     * arrive.
     */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk. A hidden view is skipped with all its children, and blank texts are left
     * out.
     */
    private static void printTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), out);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; baseUrl() reports the one chosen.
        CaiServer server = CaiServer.start(0);
        // forecast-model images come over https: trust the server's self-signed certificate
        CaiServer.trustServer();
        try {
            // -Dcai.wizard=first leaves the setup wizard to open over the main screen; by default it
            // counts as done, so the main screen goes on to load the device's place.
            app.getSharedPreferences("cai_preferences", Context.MODE_PRIVATE).edit()
                    .putString("request_url", server.baseUrl())
                    .putBoolean("wizardrun", !"first".equals(System.getProperty("cai.wizard"))).apply();
            // Granted before any screen starts, so the screens find these permissions already
            // held.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            Location place = new Location(LocationManager.GPS_PROVIDER);
            place.setLatitude(Double.parseDouble(System.getProperty("cai.lat", "37.5665")));
            place.setLongitude(Double.parseDouble(System.getProperty("cai.lng", "126.978")));
            place.setTime(System.currentTimeMillis());
            // Both providers are enabled with the same place, so the app gets it whichever
            // provider it asks. Each needs its own copy because setProvider changes the Location.
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                shadowOf(lm).setProviderEnabled(provider, true);
                Location fix = new Location(place);
                fix.setProvider(provider);
                shadowOf(lm).simulateLocation(fix);
            }

            // The launcher's start: a first run hands over to PrepareActivity.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
            // A screen that finishes in onCreate gets no further lifecycle calls, as on a device.
            MainActivity first = Robolectric.buildActivity(MainActivity.class, launch).create().get();
            Intent toPrepare = shadowOf(first).getNextStartedActivity();
            System.out.println("start: MainActivity -> " + toPrepare.getComponent().getShortClassName());
            PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class, toPrepare).setup().get();
            Intent toMain = null;
            // Polls for up to 200 × 50 ms = 10 s until PrepareActivity hands back to MainActivity.
            for (int i = 0; i < 200 && toMain == null; i++) {
                run(50);
                toMain = shadowOf(prepare).getNextStartedActivity();
            }
            System.out.println("start: PrepareActivity -> " + toMain.getComponent().getShortClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
            run(500);
            // After 500 ms the main screen may have opened another screen, such as the wizard with
            // -Dcai.wizard=first. Only when nothing opened is the location button pressed.
            Intent opened = shadowOf(main).getNextStartedActivity();
            if (opened != null) {
                System.out.println("start: MainActivity opened " + opened.getComponent().getShortClassName());
            } else {
                // The toolbar's location button: the device's place becomes the first page.
                shadowOf(main).clickMenuItem(R.id.action_location);
            }
            // cai.wait (default 5000 ms) gives the place's data time to load before the screen is
            // read.
            run(Long.parseLong(System.getProperty("cai.wait", "5000")));

            View root = main.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            printTexts(root, texts);
            System.out.println("---- screen texts ----");
            System.out.print(texts);
            System.out.println("----");

            // Measured and laid out at exactly 1080×1920, so the PNG has this size whatever the
            // emulated display is. Drawing real pixels needs the NATIVE graphics mode set on the
            // class.
            int width = 1080, height = 1920;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String png = System.getProperty("cai.png", "target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png);
        } finally {
            // Stopped in finally, so a failed step still frees the port.
            server.stop();
        }
    }
}
