/*
 * Checks the more-applications screen against a local MockWebServer. open() queues the canned
 * response, reaches the screen through the intent that the main screen's txt_more starts, and
 * points BASE_URL at the server before setup runs onCreate, which sends the request. Because the
 * answer arrives on another thread, each test polls with await until the expected rows or toast
 * appear, then checks the request, the rows and the resulting navigation.
 */
package king.fengshuicompass.applications.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import king.fengshuicompass.MainActivity;
import king.fengshuicompass.R;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ApplicationActivityTest {

    /**
     * Each test instance gets its own server, and stopServer shuts it down after each test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Opens the screen from the main screen's txt_more, against the test's server. */
    private ApplicationActivity open(MockResponse response) {
        server.enqueue(response);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_more).performClick();
        ActivityController<ApplicationActivity> controller =
                Robolectric.buildActivity(ApplicationActivity.class, shadowOf(main).getNextStartedActivity());
        // Set between building and setup, because the field exists once the instance is created
        // and onCreate reads it; url("/") supplies the trailing slash.
        controller.get().BASE_URL = server.url("/").toString();
        return controller.setup().get();
    }

    /** Retrofit answers on OkHttp's thread; this runs what it posts to the main one. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; on timeout it returns quietly, and the
        // assertions that follow report the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ListView listOf(ApplicationActivity screen) {
        return (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void listsServerApplicationsAndOpensStorePage() throws Exception {
        ApplicationActivity screen = open(new MockResponse().setBody("[{\"packageId\":\"a.one\",\"name\":\"One\",\"description\":\"First\"},"
                + "{\"packageId\":\"a.two\",\"name\":\"Two\",\"description\":\"Second\"}]"));
        final ListView list = listOf(screen);
        await(() -> list.getCount() == 2);
        // The request path must end in the app's package name, king.fengshuicompass.
        assertTrue(server.takeRequest().getPath().endsWith("/king.fengshuicompass"));
        assertEquals("One\nFirst", list.getItemAtPosition(0));
        assertEquals("Two\nSecond", list.getItemAtPosition(1));
        // Position 1 is the second entry, so the store link must name a.two.
        list.performItemClick(null, 1, 1);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=a.two", store.getDataString());
    }

    @Test
    public void errorStatusSaysSoAndStaysOpen() throws Exception {
        ApplicationActivity screen = open(new MockResponse().setResponseCode(500));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        // A 500 answer adds no row and must not close the screen.
        assertEquals(0, listOf(screen).getCount());
        assertFalse(screen.isFinishing());
    }
}
