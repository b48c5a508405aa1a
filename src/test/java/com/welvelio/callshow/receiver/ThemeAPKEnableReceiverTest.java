/*
 * Checks that an explicit broadcast carrying a theme's name, type and package makes that theme
 * current. The test installs the package, subscribes to the event bus to record event types, sends
 * the broadcast and idles the main looper. It then checks the toast text, the started main
 * activity, the current theme's id and package, and the events posted.
 */
package com.welvelio.callshow.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.activity.MainActivity;

import app.theme.AppEventBus;
import app.theme.BusEvent;
import app.theme.ThemePackages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class ThemeAPKEnableReceiverTest {

    @Test
    public void aThemePackagesBroadcastMakesItsThemeCurrent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installed before the broadcast so that the package it names exists when the receiver
        // runs.
        ThemePackages.installWithResources("com.welvelio.callshow.theme.neon");
        final List<Integer> events = new ArrayList<>();
        // The subscription is made before the broadcast so the receiver's bus event is recorded.
        // Unsubscribing after the idle keeps later posts out of this list.
        Subscription subscription = AppEventBus.getDefault().toObservable(BusEvent.class).subscribe(new Action1<BusEvent>() {
            @Override
            public void call(BusEvent event) {
                events.add(event.type);
            }
        });

        // What a theme package sends: an explicit broadcast to the receiver the manifest declares.
        app.sendBroadcast(new Intent().setClassName(app, ThemeAPKEnableReceiver.class.getName())
                .putExtra("themeName", "Neon").putExtra("themeType", "1")
                .putExtra("themePackageName", "com.welvelio.callshow.theme.neon"));
        // The broadcast is delivered through the main looper, so nothing below is checked until it
        // has been idled.
        ShadowLooper.idleMainLooper();
        subscription.unsubscribe();

        assertEquals("Neon Enable", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ThemeBean current = CallShowApplication.getApplicationComponent().getThemeManager().getCurrentTheme();
        assertEquals(101, current.getThemeId());
        assertEquals("com.welvelio.callshow.theme.neon", current.getThemePackageName());
        // Exactly one bus event, of type 8, must have been posted. Any second post changes the
        // string.
        assertEquals("[8]", events.toString());
    }
}
