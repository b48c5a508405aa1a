/*
 * Checks two lookups the application makes at start against a local HTTP server held by a class
 * rule. The first is the country code it stores. The second is the ad config it fetches, and
 * fetches again on a time-tick broadcast once the update interval has passed. Results are polled
 * with waitFor, which pumps the main looper between short sleeps.
 */
package com.welvelio.callshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Supplier;

import app.theme.AdPrefs;
import app.theme.PrefsStore;
import localserver.ServerRule;

/** The start's lookups against the local stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CallShowApplicationTest {
    @ClassRule
    public static final ServerRule server = new ServerRule();

    @Test
    public void startStoresTheCountryTheLookupAnswers() throws Exception {
        String answer;
        // The expected code is read from the server's own json answer, so the test follows
        // whatever the server's data holds.
        try (InputStreamReader reader = new InputStreamReader(new URL(server.url() + "json").openStream(), StandardCharsets.UTF_8)) {
            answer = JsonParser.parseReader(reader).getAsJsonObject().get("countryCode").getAsString();
        }
        assertEquals(answer, waitFor(PrefsStore::getUserCountry));
    }

    @Test
    public void startFetchesTheAdConfigAgainOnceItsUpdateIntervalHasPassed() throws Exception {
        // The path is relative to the working directory, so this test only finds the file when run
        // from the project root.
        String served = new String(Files.readAllBytes(Paths.get("stubs/server/data/ad_config.json")), StandardCharsets.UTF_8);
        assertEquals(served, waitFor(() -> AdPrefs.getInstance().getConfig()));
        assertEquals(600 * 1000L, AdPrefs.getUpdateInterval());

        // Clearing the config and backdating the last update by 5 minutes, which is less than the
        // 600 s interval, makes the tick do nothing: the timestamp stays exactly as set.
        AdPrefs.getInstance().setConfig("");
        long fiveMinutesAgo = System.currentTimeMillis() - Duration.ofMinutes(5).toMillis();
        AdPrefs.setLastUpdateTime(fiveMinutesAgo);
        timeTick();
        assertEquals(fiveMinutesAgo, AdPrefs.getLastUpdateTime());
        // At 11 minutes the interval has passed, so the tick fetches again. waitFor treats the
        // cleared empty config as not yet arrived by mapping it to null.
        AdPrefs.setLastUpdateTime(System.currentTimeMillis() - Duration.ofMinutes(11).toMillis());
        timeTick();
        assertEquals(served, waitFor(() -> "".equals(AdPrefs.getInstance().getConfig()) ? null : AdPrefs.getInstance().getConfig()));
    }

    /**
     * Sends the broadcast and idles the main looper so the registered receiver runs before the
     * caller goes on.
     */
    private static void timeTick() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answers arrive on background threads (OkHttp) or through the main looper (the ad config client). */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Polls up to 300 times with 10 ms sleeps, about 3 s plus looper work. It returns the last
        // value, which may still be null, and leaves failing to the caller's assertion.
        for (int i = 0; i < 300 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return value.get();
    }
}
