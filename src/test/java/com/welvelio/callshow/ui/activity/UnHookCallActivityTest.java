/*
 * Drives UnHookCallActivity in Robolectric against a fake address book registered under the
 * contacts authority and a local server started once for the class. Each test builds the activity
 * from an intent carrying the number and flag extras. Where the activity looks things up off the
 * main thread, the test polls with waitFor while those lookups post to the main looper. It then
 * checks the name, photo, area, ring line, the stored server-time offset and where each button
 * leads. The static ring and call start times on CallShowService are set before the activity is
 * built, since the expected ring line is derived from them.
 */
package com.welvelio.callshow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.FakeContacts;
import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.service.CallShowService;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import localserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class UnHookCallActivityTest {
    private static final String CONTACT_NUMBER = "+44 20 7946 0000";
    @ClassRule
    public static final ServerRule server = new ServerRule();

    /** The address book: one contact (id 7, "Ann Lee") with CONTACT_NUMBER and a 3x3 photo. */
    public static class ContactsProvider extends FakeContacts {
        /**
         * Answers only two URIs. A phone lookup whose last segment is exactly CONTACT_NUMBER gets
         * one row of id and name, and the photo of contact 7 gets one row holding a freshly
         * encoded 3x3 PNG. Anything else, including the same number in another format, gets an
         * empty cursor. The rows assume two columns are asked for in the lookup and one for the
         * photo, because MatrixCursor rejects a row whose length differs from its column count.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/phone_lookup/") && CONTACT_NUMBER.equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{7L, "Ann Lee"});
            } else if (uri.getPath().equals("/contacts/7/photo")) {
                try {
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB), "png", png);
                    cursor.addRow(new Object[]{png.toByteArray()});
                } catch (Exception e) {
                    // ImageIO.write declares IOException; wrapping it keeps the ContentProvider
                    // query signature.
                    throw new RuntimeException(e);
                }
            }
            return cursor;
        }
    }

    @Before
    public void setUp() {
        // Registers a new instance under the real contacts authority before each test, so the
        // activity's resolver queries reach ContactsProvider.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    private static Intent intent(String number, String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnHookCallActivity.class);
        // With a null number no extras are added at all, which is how withoutNumberItCloses gets
        // an intent lacking both number and flag.
        return number == null ? intent : intent.putExtra("number", number).putExtra("flag", flag);
    }

    private static UnHookCallActivity open(String number, String flag) {
        return Robolectric.buildActivity(UnHookCallActivity.class, intent(number, flag)).setup().get();
    }

    /** Lets the io-thread lookups hand their results to the main thread, for at most 5 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus a main-looper idle, about 5 s in all: the sleep
        // gives background threads time to post, and the idle runs what they posted.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Checking once more after the loop turns a timeout into a test failure instead of a
        // silent return.
        assertTrue(done.getAsBoolean());
    }

    private static String text(UnHookCallActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void missedCallFromContactShowsNamePhotoRingLineAndAreaAndStoresServerTime() throws Exception {
        Calendar ring = Calendar.getInstance();
        // Calendar months are zero-based, while the expected ring line below shows the month
        // one-based and unpadded, with the day padded.
        ring.set(2024, Calendar.MARCH, 5, 9, 7);
        CallShowService.ringStartMillis = ring.getTimeInMillis();
        // 30500 ms is expected to appear as "30" in the detail line, so the half second is dropped
        // rather than rounded up.
        CallShowService.callStartMillis = 30500;
        UnHookCallActivity activity = open(CONTACT_NUMBER, "UN_HOOK");
        ImageView avatar = activity.findViewById(R.id.civ_avatar);
        View area = activity.findViewById(R.id.tv_area);
        SharedPreferences prefs = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        // Waits on every asynchronous result together: the contact name, a bitmap avatar whose
        // width of 3 shows it came from the provider's 3x3 PNG, the area view turned visible, and
        // the stored offset key.
        waitFor(() -> text(activity, R.id.tv_phone_name).equals("Ann Lee")
                && avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 3
                && area.getVisibility() == View.VISIBLE && prefs.contains("service_time"));
        assertEquals("London", text(activity, R.id.tv_area));
        assertEquals(activity.getString(R.string.unhook_detail, "3-05 09:07", "30"), text(activity, R.id.tv_detail));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_detail).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_during).getVisibility());
        // the local server's clock is this clock: the stored offset (s) is about 0
        assertTrue(Math.abs(prefs.getLong("service_time", 99)) <= 2);
    }

    @Test
    public void unknownNumberShowsTheNumberHidesEmptyAreaAndRingLine() throws Exception {
        ActivityController<UnHookCallActivity> controller =
                Robolectric.buildActivity(UnHookCallActivity.class, intent(CONTACT_NUMBER, "UN_HOOK")).setup();
        UnHookCallActivity activity = controller.get();
        View area = activity.findViewById(R.id.tv_area);
        // Seeing the area visible first makes the later GONE a change caused by the second intent,
        // not a state the view started in.
        waitFor(() -> area.getVisibility() == View.VISIBLE);
        // the server knows no area for this number
        controller.newIntent(intent("5550100", "OFF_HOOK"));
        waitFor(() -> text(activity, R.id.tv_phone_name).equals("5550100") && area.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_detail).getVisibility());
        // The unknown number still leaves the screen open, unlike the null-number case below.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutNumberItCloses() {
        assertTrue(open(null, null).isFinishing());
    }

    @Test
    public void viewMoreLandsOnTheCallLogPage() {
        UnHookCallActivity activity = open("5550100", "UN_HOOK");
        activity.findViewById(R.id.tv_view_more).performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs posted main-thread work so any deferred page selection has applied before the
        // pagers are read.
        ShadowLooper.idleMainLooper();
        // Item 2 of the main pager and item 1 of the call blocker pager are where the view-more
        // intent is expected to land.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_callblocker)).getCurrentItem());
    }

    @Test
    public void closeButtonsCloseAndOpenTheRecommendationScreen() {
        // Each id gets a fresh activity, because the click finishes the one it acted on.
        for (int id : new int[]{R.id.iv_close, R.id.iv_close_unhook}) {
            UnHookCallActivity activity = open("5550100", "UN_HOOK");
            activity.findViewById(id).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(AdBackupActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
