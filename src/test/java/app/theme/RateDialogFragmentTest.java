/*
 * Robolectric tests of the rating prompt that MainActivity shows through RateDialogFragment. The
 * prompt appears on the third start only, and ratings route differently. A click before any rating
 * shows a toast and keeps the dialog open. Five stars open the store page, one to four stars open
 * a mail chooser, and both close the dialog. Back and cancel dismiss it and remove the fragment.
 * startMain builds and idles the activity, present shows the dialog directly through the fragment
 * manager, and rateDialogOf finds the fragment if it is attached.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.fiverate.RateImeDialog;
import com.welvelio.callshow.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateDialogFragmentTest {

    @Test
    public void mainAsksForARatingOnTheThirdStartOnly() {
        // Each startMain builds a new activity. Within one test the start count survives between
        // them, so only the third start attaches the fragment.
        assertNull(rateDialogOf(startMain()));
        assertNull(rateDialogOf(startMain()));
        assertNotNull(rateDialogOf(startMain()));
        assertNull(rateDialogOf(startMain()));
    }

    @Test
    public void eachRatingGivesItsResult() {
        MainActivity main = startMain();
        RateImeDialog dialog = present(main);
        // No rating is set yet, so the click only shows the toast.
        dialog.getRateButton().performClick();
        assertEquals(main.getString(com.fiverate.R.string.rate_dialog_rate_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.getRatingBar().setRating(5);
        dialog.getRateButton().performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.tools.tellphone.callflash", store.getDataString());
        assertFalse(dialog.isShowing());

        // Each pass reopens the dialog, because the previous click closed it.
        for (int stars = 1; stars <= 4; stars++) {
            dialog = present(main);
            dialog.getRatingBar().setRating(stars);
            dialog.getRateButton().performClick();
            Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // ACTION_CHOOSER wraps the real intent in EXTRA_INTENT; here that is a mail send.
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("message/rfc822", mail.getType());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void backAndCancelDismissIt() {
        MainActivity main = startMain();
        RateImeDialog dialog = present(main);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Dismissing also removes the fragment, not just the dialog window.
        assertNull(rateDialogOf(main));

        dialog = present(main);
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(rateDialogOf(main));
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static RateImeDialog present(MainActivity main) {
        RateDialogFragment.present(main.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        // present returns the dialog shown most recently, which is the one RateDialogFragment just
        // created.
        return (RateImeDialog) ShadowDialog.getLatestDialog();
    }

    private static RateDialogFragment rateDialogOf(MainActivity main) {
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RateDialogFragment) return (RateDialogFragment) fragment;
        }
        return null;
    }
}
