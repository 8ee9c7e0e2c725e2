/*
 * Runs the whole app once against a local price server and prints what the user would see. It
 * first checks that port 8080 is free, then starts the Python server. It launches the main
 * activity and runs the price service that the activity asked for. It then polls the main looper
 * until navigation leaves the loader screen, and saves a PNG of the final window. The server
 * process is destroyed in every case.
 */
package com.prirorio.cryptocurrency.cryptoconvert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.prirorio.cryptocurrency.cryptoconvert.network.service_primary_prices.NomicsCurrencyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The start command (README): starts the price API stand-in on 127.0.0.1:8080, launches
 * MainNavigationActivity, runs the price service it started, waits for its broadcast, prints the
 * texts on screen before and after, saves target/start-screen.png and stops the stand-in.
 * Run with: mvn -B -q -ntp test -Dtest=StartApp (not named *Test, so the test suite leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCryptoConvertApplication.class, qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The steps run in a fixed order: the server must accept connections before the activity
     * starts, and the service intent only exists after the activity's setup has run.
     */
    @Test
    public void start() throws Exception {
        // The app asks localhost:8080: fails here at once if another program holds the port.
        new ServerSocket(8080, 1, InetAddress.getLoopbackAddress()).close();
        // The server's combined output is discarded, so a crash inside the script shows up only as
        // the timeout in waitForPort.
        Process server = new ProcessBuilder("python3", "stubs/price_api_stub.py", "8080")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // The try covers everything after the process has started, so the finally block can kill
        // it even when a step fails.
        try {
            waitForPort(8080);
            Activity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
            printScreen("Start", activity);

            // Robolectric records the services the activity started but does not run them, so the
            // test takes the recorded intent and runs the service itself.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // The flags are 0 and the start id is 1, as for a first start.
            Robolectric.buildService(NomicsCurrencyService.class, intent).create().startCommand(0, 1);
            // The loop waits at most 600 × 100 ms, about 60 seconds, for the destination to change
            // from nav_loader. After that the test continues and prints whatever screen is
            // showing.
            for (int i = 0; i < 600 && Navigation.findNavController(activity, R.id.nav_host_fragment)
                    .getCurrentDestination().getId() == R.id.nav_loader; i++) {
                Thread.sleep(100);
                // Idling runs what the service posted to the main thread, such as its broadcast
                // and the navigation that follows it; without this the destination would never
                // change.
                shadowOf(Looper.getMainLooper()).idle();
            }
            printScreen("After the prices arrived", activity);

            View screen = activity.getWindow().getDecorView();
            // The size comes from the laid-out decor view, which the w360dp-h720dp qualifier
            // fixes.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            server.destroy();
        }
    }

    /**
     * Tries to connect up to 100 times, 100 ms apart, for about 10 seconds. A successful
     * connection means the server is listening, and the socket is closed at once.
     */
    private static void waitForPort(int port) throws Exception {
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IOException("the price API stand-in did not start on port " + port);
    }

    private static void printScreen(String title, Activity activity) {
        System.out.println("== " + title);
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first, printing each non-empty text in tree order. A view that is
     * not shown ends the walk of its subtree, because none of its children can be shown either.
     * EditText and Button are TextViews, so their texts are printed too.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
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
