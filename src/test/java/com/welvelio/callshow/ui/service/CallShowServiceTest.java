/*
 * Drives CallShowService through ringing, idle and off-hook states set on the shadow
 * TelephonyManager. Each test then checks what follows: caller-screen windows, telecom accept and
 * end calls, torch switches, ringer and audio state, started activities and bus events.
 * RecordingTelecomManager counts accept and end calls in static counters that are reset before
 * each test. AddressBook serves one contact through the contacts authority. waitFor alternates
 * real sleeps with main-looper idling, because results arrive from other threads, and
 * ringAndWaitForScreen returns the first added window as the caller screen. One test also checks
 * that NotificationService fires a posted notification's action when a bus event arrives.
 */
package com.welvelio.callshow.ui.service;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Icon;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.FakeContacts;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.activity.UnHookCallActivity;
import com.welvelio.callshow.ui.view.callshow.CallShowView;

import app.theme.BlockedNumber;
import app.theme.BusEvent;
import app.theme.EventBus;
import app.theme.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallShowServiceTest.RecordingTelecomManager.class)
public class CallShowServiceTest {

    /** Robolectric's telecom shadow drops acceptRingingCall and endCall; this one counts them. */
    @Implements(TelecomManager.class)
    public static class RecordingTelecomManager extends ShadowTelecomManager {
        /**
         * The counters are static so the test can read them without looking up the shadow
         * instance. Because statics outlive each test, resetTelecom sets them back to 0 before
         * every test.
         */
        static int accepted;
        static int ended;

        @Implementation
        protected void acceptRingingCall() {
            accepted++;
        }

        @Implementation
        public boolean endCall() {
            ended++;
            // Reports success to the caller.
            return true;
        }
    }

    /** The phone's address book with one contact. */
    public static class AddressBook extends FakeContacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the phone-number URI is answered; any other contacts query gets null.
            if (!ContactsContract.CommonDataKinds.Phone.CONTENT_URI.equals(uri)) {
                return null;
            }
            // The columns are whatever projection the caller asks for. MatrixCursor.addRow throws
            // if the row's four values do not match the number of columns, so the caller's
            // projection must name exactly four.
            MatrixCursor contacts = new MatrixCursor(projection);
            // The stored number contains a dash, yet the tests look it up as 5550101, so the
            // lookup has to match the number without the dash.
            contacts.addRow(new Object[]{7L, "Alice Smith", "555-0101", "2"});
            return contacts;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private CallShowService service;

    @Before
    public void resetTelecom() {
        RecordingTelecomManager.accepted = 0;
        RecordingTelecomManager.ended = 0;
    }

    private void startService() {
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as a started service
        // would receive them.
        service = Robolectric.buildService(CallShowService.class).create().startCommand(0, 1).get();
    }

    private void callState(int state, String number) {
        shadowOf(service.getSystemService(TelephonyManager.class)).setCallState(state, number);
    }

    private static List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(android.view.WindowManager.class))).getViews();
    }

    /** Lookups run on RxJava's io threads and the contacts load on the app's executor. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds, about 3 s of real time. Each round sleeps first so the worker threads
        // can progress, then idles the main looper to run the results they posted.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Unlike a plain boolean check, this fails the test right away on a timeout.
        assertTrue(done.getAsBoolean());
    }

    private CallShowView ringAndWaitForScreen(String number) throws InterruptedException {
        callState(TelephonyManager.CALL_STATE_RINGING, number);
        waitFor(() -> !windows().isEmpty());
        // Idles once more after the window appears, so work posted while it was being added has
        // run before its fields are read.
        ShadowLooper.idleMainLooper();
        // Assumes the caller screen is the only window added.
        return (CallShowView) windows().get(0);
    }

    @Test
    public void contactRingShowsCallerScreenWithNameAndCurrentTheme() throws Exception {
        // Registered before the service starts, so the contacts it loads include the one entry.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        ThemeBean theme = new ThemeBean();
        theme.setThemeId(3);
        theme.setAcceptPhoneImg("bg_theme");
        // The current theme is set before the service starts. Its accept image is the name
        // "bg_theme", and the check below expects it to resolve to R.drawable.bg_theme.
        CallShowApplication.getApplicationComponent().getThemeManager().setCurrentTheme(theme);
        startService();
        // Waits for the contact load to finish, so the ring can find the name.
        waitFor(() -> CallShowApplication.getInstance().findContactByNumber("5550101") != null);

        CallShowView screen = ringAndWaitForScreen("5550101");
        assertEquals("Alice Smith", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        // The number is shown exactly as it rang, without the address book's dash.
        assertEquals("5550101", ((TextView) screen.findViewById(R.id.number)).getText().toString());
        ImageView accept = screen.findViewById(R.id.accept_icon);
        assertEquals(R.drawable.bg_theme, shadowOf(accept.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withheldRingAfterContactsCallKeepsNoneOfItsNumber() throws Exception {
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        startService();
        waitFor(() -> CallShowApplication.getInstance().findContactByNumber("5550101") != null);
        ringAndWaitForScreen("5550101");
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        // Ending a call starts an activity (see the last test), so the queue is cleared here; the
        // check below then sees only the withheld call's activity.
        shadowOf(app).clearNextStartedActivities();

        CallShowView screen = ringAndWaitForScreen("");
        // An empty number has to show as empty, not as 5550101 left over from the earlier
        // contact's call.
        assertEquals("", ((TextView) screen.findViewById(R.id.number)).getText().toString());
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        assertEquals("", shadowOf(app).getNextStartedActivity().getStringExtra("number"));
    }

    @Test
    public void blockedRingIsSilencedAndEndedWithoutScreen() throws Exception {
        startService();
        BlockedNumber blocked = new BlockedNumber();
        blocked.setPhoneNumber("5550199");
        // toBlocking().single() waits until the insert has finished, so the entry exists before
        // the phone rings.
        service.greenDaoHelper.addBlackInfo(blocked).toBlocking().single();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The ringer starts in vibrate mode, so the change to silent below can be told apart.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

        // The ringing number has a plus sign and a dash that the stored entry lacks, so the
        // blocked match must ignore them.
        callState(TelephonyManager.CALL_STATE_RINGING, "+555-0199");
        waitFor(() -> RecordingTelecomManager.ended == 1);
        assertTrue(service.getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_RING));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(windows().isEmpty());

        // A withheld number matches no blocked entry.
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        ringAndWaitForScreen("");
        // Still 1, so the withheld call was not ended.
        assertEquals(1, RecordingTelecomManager.ended);
    }

    @Test
    public void acceptAndRejectReachTelecomAndCloseScreen() throws Exception {
        startService();
        ringAndWaitForScreen("5550102").findViewById(R.id.accept_icon).performClick();
        assertEquals(1, RecordingTelecomManager.accepted);
        // Accepting removes the caller screen as well.
        assertTrue(windows().isEmpty());

        // The phone returns to idle between calls, so each ring starts a new call.
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        ringAndWaitForScreen("5550103").findViewById(R.id.reject_icon).performClick();
        assertEquals(1, RecordingTelecomManager.ended);
        assertTrue(windows().isEmpty());

        // A destroyed service no longer hears the phone.
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        // onDestroy is called directly, not through a service controller.
        service.onDestroy();
        callState(TelephonyManager.CALL_STATE_RINGING, "5550106");
        // About 300 ms of real time, with the main looper run after each sleep, gives any late
        // lookup a chance to post a window.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(windows().isEmpty());
    }

    @Test
    public void busEvent16SendsTheCallNotificationsAnswerActionOnce() throws Exception {
        NotificationService listener = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        Intent answer = new Intent("test.ANSWER");
        // The notification's single "Answer" action carries a broadcast PendingIntent, so firing
        // it shows up among the application's broadcast intents.
        Notification call = new Notification.Builder(app, "1")
                .addAction(new Notification.Action.Builder((Icon) null, "Answer",
                        PendingIntent.getBroadcast(app, 0, answer, PendingIntent.FLAG_IMMUTABLE)).build())
                .build();
        listener.onNotificationPosted(new StatusBarNotification("com.android.dialer", "com.android.dialer", 1, null,
                0, 0, 0, call, UserHandle.CURRENT, 0));

        // Posting event 16 is expected to fire that Answer intent exactly once.
        EventBus.getDefault().post(new BusEvent(16));
        ShadowLooper.idleMainLooper();
        List<Intent> sent = new ArrayList<>();
        // getBroadcastIntents lists every broadcast the application has sent, so only this action
        // is counted.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("test.ANSWER".equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        assertEquals(1, sent.size());

        // A destroyed listener answers no more.
        listener.onDestroy();
        EventBus.getDefault().post(new BusEvent(16));
        ShadowLooper.idleMainLooper();
        // The count stays at 1, so event 16 fires nothing once the listener is destroyed.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> "test.ANSWER".equals(i.getAction())).count());
    }

    /**
     * A back-facing camera whose flash is present or absent as asked, with one 640 by 480 output
     * size.
     */
    private static CameraCharacteristics rearCamera(boolean flash) {
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics camera = Shadow.extract(back);
        camera.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        camera.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        camera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(640, 480)).build());
        return back;
    }

    @Test
    public void flashBlinksWhileRingingAndStopsWhenAnswered() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Camera "0" is the one with the flash, and its torch state is checked once the call is
        // answered.
        shadowOf(cameras).addCamera("0", rearCamera(true));
        // A second rear camera without a flash, listed after it.
        shadowOf(cameras).addCamera("1", rearCamera(false));
        PrefsStore.setCallFlashEnabled(true);
        // A 300 ms interval: on at t, off at t+300, on again at t+600, all within the 600 ms idled
        // below.
        PrefsStore.setCallFlashInterval(300);
        // The accept button's endless animation moves the clock on while the looper idles, so
        // the torch's switches are recorded with their times.
        List<Boolean> torch = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String id, boolean on) {
                torch.add(on);
                times.add(SystemClock.uptimeMillis());
            }
        }, null);
        startService();

        ringAndWaitForScreen("5550104");
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        // indexOf(true) skips any off reports that come before the first switch on.
        int on = torch.indexOf(true);
        assertEquals(Arrays.asList(true, false, true), torch.subList(on, on + 3));
        // The on-to-off gap has to be exactly the configured 300 ms of looper time.
        assertEquals(300L, times.get(on + 1) - times.get(on));

        // Going off-hook means the call was answered.
        callState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        int switches = torch.size();
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        // No switches happen during a further second, and camera "0" is left with its torch off.
        assertEquals(switches, torch.size());
    }

    @Test
    public void idleAfterRingingOpensUnHookScreenThenEvent18() throws Exception {
        startService();
        List<Integer> events = new ArrayList<>();
        // Records the type of every bus event posted from here on.
        EventBus.getDefault().toObservable(BusEvent.class).subscribe(e -> events.add(e.type));
        ringAndWaitForScreen("5550105");

        // Going idle straight after ringing opens UnHookCallActivity with flag "UN_HOOK" and the
        // call's number, and removes the caller screen.
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UnHookCallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("UN_HOOK", next.getStringExtra("flag"));
        assertEquals("5550105", next.getStringExtra("number"));
        assertTrue(windows().isEmpty());

        // Event 18 has to arrive after more than 2900 ms of looper time and by 3000 ms after the
        // call went idle.
        ShadowLooper.idleMainLooper(2900, MILLISECONDS);
        assertFalse(events.contains(18));
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertTrue(events.contains(18));
    }
}
