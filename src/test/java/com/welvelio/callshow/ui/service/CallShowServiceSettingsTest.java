/*
 * Checks that switches and the seek bar changed in SettingsActivity decide what CallShowService
 * does on the next ringing call. Before each test a back camera with a flash is added, and a torch
 * callback records the uptime clock at every real on/off change. ring() creates the service and
 * then sets the shadow telephony state to ringing. waitFor pumps the main looper until a condition
 * holds, and callerWindowShown looks for a CallShowView among the views added to the window
 * manager. The service is destroyed after each test that created it.
 */
package com.welvelio.callshow.ui.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.activity.SettingsActivity;
import com.welvelio.callshow.ui.view.callshow.CallShowView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The settings changed in SettingsActivity, as CallShowService follows them on the next ringing call. */
@RunWith(RobolectricTestRunner.class)
public class CallShowServiceSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** When the torch switched, on first (the clock also moves with the caller screen's animation frames). */
    private final List<Long> torchSwitches = new ArrayList<>();
    /**
     * Set only by ring(), so it stays null in any test that never rings, and stopService checks
     * for that.
     */
    private ServiceController<CallShowService> service;

    @Before
    public void addBackCameraWithFlash() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        // Robolectric's camera manager hands out these characteristics for camera "0": a
        // back-facing lens with a flash, plus an empty stream configuration map.
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().build());
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", characteristics);
        // With a null handler, the callback runs on the calling thread's looper.
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            private boolean on;

            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                // Reports that repeat the current state are dropped, so torchSwitches only holds
                // real changes, alternating on and off.
                if (enabled != on) {
                    on = enabled;
                    torchSwitches.add(SystemClock.uptimeMillis());
                }
            }
        }, null);
    }

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    @Test
    public void callerScreenOffShowsNoWindowWhileTheTorchBlinksAtTheSetInterval() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // One click each flips the caller-screen and call-flash switches from where they started;
        // the assertions below expect the screen to be off and the flash to be on afterwards.
        settings.findViewById(R.id.sw_call_show).performClick();
        settings.findViewById(R.id.sw_call_flash).performClick();
        // Two right-key presses move the interval seek bar up two steps; the gap check below
        // expects the interval that results to fall between 700 and 800 ms.
        for (int i = 0; i < 2; i++) {
            settings.findViewById(R.id.sb_flash_interval)
                    .onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }

        ring();
        assertTrue(waitFor(() -> !torchSwitches.isEmpty()));
        assertFalse(callerWindowShown());
        // Advances the looper clock by 2.5 s. With gaps of, say, 750 ms after a switch at time t,
        // switches land at t+750, t+1500 and t+2250, which gives four entries and meets the size
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(torchSwitches.size() >= 3);
        // Every gap between consecutive switches is checked, whether on to off or off to on.
        for (int i = 1; i < torchSwitches.size(); i++) {
            long gap = torchSwitches.get(i) - torchSwitches.get(i - 1);
            assertTrue("switched after " + gap + " ms", gap >= 700 && gap < 800);
        }
    }

    @Test
    public void flashTurnedOffKeepsTheTorchOffWhileTheCallerScreenShows() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.sw_call_flash).performClick();
        // The second click undoes the first, so the switch ends where it started; the torch is
        // then expected to stay off.
        settings.findViewById(R.id.sw_call_flash).performClick();

        ring();
        // The window must appear without any setting being changed, so here the caller screen has
        // to be on by default.
        assertTrue(waitFor(() -> callerWindowShown()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(torchSwitches.isEmpty());
    }

    private void ring() {
        // Only create() runs before the call state changes, so the service has to follow the phone
        // state once it is created.
        service = Robolectric.buildService(CallShowService.class).create();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
    }

    /** The blocked-number lookup runs on a background thread; its answer comes back on the main looper. */
    private static boolean waitFor(BooleanSupplier condition) {
        // At most 200 rounds of 10 ms of real time, about 2 s, leave room for the background
        // thread to answer.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // Runs whatever the background thread posted back, so the condition can turn true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Checked once more after the last round; on a timeout this returns false, and the
        // caller's assertTrue fails.
        return condition.getAsBoolean();
    }

    private boolean callerWindowShown() {
        // getViews lists the views added through the window manager that have not been removed.
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof CallShowView) return true;
        }
        return false;
    }
}
