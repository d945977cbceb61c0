// The start launcher (host side, not app code): runs the app under Robolectric as a device would.
// It starts the stub weather and ad-settings servers on 127.0.0.1, points the app's settings at
// them, gives the device a location fix, opens the manifest's launcher activity (SettingsActivity) through
// the real App, runs the services the app starts, prints the texts the screen shows and writes a
// screenshot PNG. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hamsterbeat.wallpapers.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** The station table the weather server answers from: id;name;region;country;lat;lon;temp;min;max;code;text;wind;windDir */
    static final String STATIONS = "oslo;Oslo;Oslo;NO;59.91;10.75;-3.5;-6;-1;3;Snow;4.2;225\n"
            + "tromso;Tromso;Troms;NO;69.65;18.96;-8;-11;-5;3;Snow;6.1;180\n"
            + "ber;Berlin;Berlin;DE;52.52;13.40;2;0;4;1;Cloudy;3;90\n";
    static final String AD_SETTINGS = "{\"interstitial\":{\"skipAfterInstall\":600000}}";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        try (WeatherServer weather = new WeatherServer(STATIONS);
             AdSettingsServer ads = new AdSettingsServer(Collections.singletonMap(app.getPackageName(), AD_SETTINGS))) {
            // the app's settings point at the local servers
            App.getInfo().getSettings().edit().put(R.string.cfg_weather_url, weather.url()).apply();
            app.getSharedPreferences("ad_settings", Context.MODE_PRIVATE).edit().putString("settings_url", ads.url()).commit();
            System.out.println("Weather server: " + weather.url() + ", ad-settings server: " + ads.url());

            // the device: an id, live wallpapers supported, a location fix near Oslo
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5tart0000launcher");
            shadowOf(app.getPackageManager()).setSystemFeature("android.software.live_wallpaper", true);
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(59.92);
            fix.setLongitude(10.74);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(fix);

            // the manifest's launcher activity
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            settle();
            runStartedServices(app);
            settle();

            System.out.println("Weather requests: " + weather.queries + "; ad-settings requests: " + ads.queries.size());
            WeatherInfo stored = new WeatherInfo();
            stored.restore(app.getSharedPreferences("weather2", Context.MODE_PRIVATE).getString("last_weather", null));
            System.out.println("Stored weather: " + stored.providerLocationName + ", " + stored.temp + " C, " + stored.conditionText);

            View root = activity.getWindow().getDecorView();
            int w = 480, h = 1600;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
            printTexts(root, "  ");

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png", "target/start-screen.png")).getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        }
    }

    /** Lets the main looper and the app's background threads finish what is pending. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(200);
        }
    }

    /** Runs the services the app asked to start, as the system would. */
    private static void runStartedServices(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (WeatherUpdater.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(WeatherUpdater.class, intent).create().startCommand(0, 1);
            }
        }
    }

    private static void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.toString().trim().length() > 0) System.out.println(indent + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), indent);
        }
    }
}
