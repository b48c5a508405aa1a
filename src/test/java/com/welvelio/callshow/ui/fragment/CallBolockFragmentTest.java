/*
 * Exercises the call blocker tab of MainActivity end to end: the block list page and the call log
 * page. Contacts and calls come from PhoneProvider instances, and the block list is persisted
 * through the app's GreenDao store. Each test starts the activity with start, finds the child
 * pages with child, drives them through the add menu, dialogs and row popups, and reads the shown
 * rows back with rows. Loads finish asynchronously, so every check after an action goes through
 * waitUntil, which idles the main looper between polls. The controller field holds the running
 * activity so tearDown can take it down.
 */
package com.welvelio.callshow.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.FakeContacts;
import com.welvelio.callshow.R;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.MainActivity;

import app.theme.BlockedNumber;
import app.theme.BusEvent;
import app.theme.CallBlockNumber;
import app.theme.RxBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The call blocker tab of the real MainActivity: its block list and call log pages, over a phone
 * whose contacts and call log come from {@link PhoneProvider}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CallBolockFragmentTest {

    /**
     * Null when no activity is running; tearDown checks it so a test that destroys its own
     * activity doesn't destroy it twice.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void blockListAddsTypedAndPickedNumbersDeletesAndCopies() throws Exception {
        PhoneProvider contacts = Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        // Contact 1 holds two numbers, and contacts 2 and 3 hold the same digits formatted
        // differently, so one typed number can match two contacts; the last argument is the phone
        // type.
        contacts.addPhone(1, "Ann", "555-0101", 2);
        contacts.addPhone(1, "Ann", "+1 555 0202", 1);
        contacts.addPhone(2, "Bob", "(555) 0303", 2);
        contacts.addPhone(3, "Cid", "555 0303", 2);
        MainActivity activity = start(new Intent());
        final BlackNameFragment fragment = child(activity, BlackNameFragment.class);
        final RecyclerView list = fragment.getView().findViewById(R.id.xrcv_blackname);
        // Waiting for the empty-list text makes sure the first load of the empty store is done
        // before anything is added.
        waitUntil(() -> fragment.getView().findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);

        // Typed: separators go; no contact holds it, so the number itself is stored.
        typeNumber(fragment, "+1 (555) 123-4567");
        // Each row reads as name|number; with no matching contact the digits fill both slots.
        waitUntil(() -> rows(list).equals(Arrays.asList("15551234567|15551234567")));
        // Held by two contacts: one entry for each, with the contact's name, newest first.
        typeNumber(fragment, "555-0303");
        waitUntil(() -> rows(list).size() == 3);
        // The two new rows come first, but their order between themselves isn't fixed, hence the
        // set comparison.
        assertEquals(new HashSet<>(Arrays.asList("Bob|5550303", "Cid|5550303")), new HashSet<>(rows(list).subList(0, 2)));
        // An empty entry gives the toast and stores nothing.
        Dialog dialog = typeNumber(fragment, "");
        assertEquals("input_phone", ShadowToast.getTextOfLatestToast());
        // The input dialog stays open after the rejected entry, so the test dismisses it itself.
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // A picked contact with two numbers: both stored, after the confirm dialog.
        clickSelector(fragment, 1);
        // The pick request is only recorded, not run, so its result is fed back by hand with a URI
        // naming contact 1.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")));
        confirmLatestDialog();
        waitUntil(() -> rows(list).size() == 5);
        // Only digits are kept: "+1 555 0202" becomes 15550202 and "555-0101" becomes 5550101.
        assertEquals(Arrays.asList("Ann|15550202", "Ann|5550101"), rows(list).subList(0, 2));

        // Copy and delete act on the chosen row.
        openRowPopup(list, 1).findViewById(R.id.tv_edit_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("5550101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        openRowPopup(list, 4).findViewById(R.id.tv_edit_delete).performClick();
        // The shown list loses the row at once; whether the store agrees is checked next.
        ShadowLooper.idleMainLooper();
        assertEquals(4, rows(list).size());
        assertTrue(rows(list).contains("Ann|5550101"));
        // Bus event 17 reloads from the store, which no longer holds the deleted number.
        waitUntil(() -> {
            RxBus.getInstance().post(new BusEvent(17));
            ShadowLooper.idleMainLooper();
            return rows(list).size() == 4 && !rows(list).contains("15551234567|15551234567");
        });
        // Deleting one contact's entry keeps the same number under the other contact.
        openRowPopup(list, 2).findViewById(R.id.tv_edit_delete).performClick();
        GreenDaoHelper store = CallShowApplication.getApplicationComponent().greenDaoHelper();
        // Three left: Ann's two numbers and the other 0303 entry, so only the chosen row went even
        // though both hold the same number.
        waitUntil(() -> store.loadAll().toBlocking().single().size() == 3);

        // Contacts that can't be read: the typed number is blocked as entered.
        contacts.failing = true;
        typeNumber(fragment, "555-0404");
        // Separators are still stripped, and with no contact name the digits fill both slots.
        waitUntil(() -> rows(list).contains("5550404|5550404"));
    }

    @Test
    public void callLogListsDeletesBlocksAndReloads() throws Exception {
        // Each setupContentProvider call makes its own instance and database: this one answers
        // contacts with no rows, and the next one holds the call log.
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        PhoneProvider calls = Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
        // Dates set the order: the log is shown newest first, so 5550001 leads.
        calls.addCall("5550001", 3000);
        calls.addCall("5550002", 2000);
        calls.addCall("5550003", 1000);
        // The from_unhook extra is what is expected to open the call blocker pager on item 1, the
        // call log page.
        MainActivity activity = start(new Intent().putExtra("from_unhook", true));
        ViewPager pager = activity.findViewById(R.id.vp_callblocker);
        assertEquals(1, pager.getCurrentItem());
        final CallLogFragment fragment = child(activity, CallLogFragment.class);
        final RecyclerView list = fragment.getView().findViewById(R.id.xrcv_calllog);
        waitUntil(() -> rows(list).size() == 3);
        assertTrue(rows(list).get(0).startsWith("5550001|"));

        // Delete, after the confirm dialog, removes the entry from the phone's log.
        openRowPopup(list, 1).findViewById(R.id.tv_edit_delete).performClick();
        confirmLatestDialog();
        // Checked against the provider rather than the list, to show the delete reached the
        // phone's log.
        waitUntil(() -> calls.numbers().equals(Arrays.asList("5550001", "5550003")));
        assertEquals(2, rows(list).size());
        assertTrue(rows(list).get(1).startsWith("5550003|"));

        // Add to the block list: the block list page lists it.
        openRowPopup(list, 0).findViewById(R.id.tv_edit_add2black).performClick();
        RecyclerView blocked = child(activity, BlackNameFragment.class).getView().findViewById(R.id.xrcv_blackname);
        waitUntil(() -> rows(blocked).equals(Arrays.asList("5550001|5550001")));

        // Bus event 18 and pull-to-refresh reload the log.
        calls.addCall("5550004", 4000);
        // The list is expected to pick up 5550004, now the newest, once this event asks for a
        // reload.
        RxBus.getInstance().post(new BusEvent(18));
        waitUntil(() -> rows(list).size() == 3 && rows(list).get(0).startsWith("5550004|"));
        calls.addCall("5550005", 5000);
        // The same reload through the swipe gesture, with a call newer still.
        pull(list);
        waitUntil(() -> rows(list).size() == 4 && rows(list).get(0).startsWith("5550005|"));
        // Event 18 with an emptied log shows the empty text.
        calls.delete(CallLog.Calls.CONTENT_URI, null, null);
        RxBus.getInstance().post(new BusEvent(18));
        waitUntil(() -> fragment.getView().findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE
                && fragment.getView().findViewById(R.id.rl_loading).getVisibility() == View.GONE);

        // Bus event 19 shows the call log page.
        pager.setCurrentItem(0);
        // The pager was moved away first, so the return to item 1 can only come from the event.
        RxBus.getInstance().post(new BusEvent(19));
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());

        // Results that arrive once the pages' views are gone are dropped.
        BlackNameFragment blackNames = child(activity, BlackNameFragment.class);
        // Destroyed here and controller cleared, so tearDown has nothing left to do.
        controller.pause().stop().destroy();
        controller = null;
        // Both calls stand for loads that complete late; the test passes only if neither throws on
        // a fragment without views.
        fragment.showCallBlockNumbers(Arrays.asList(new CallBlockNumber()));
        blackNames.showBlockedNumbers(Arrays.asList(new BlockedNumber()));
    }

    private MainActivity start(Intent intent) {
        // Sets the target on the caller's intent so any extras already on it travel with the
        // launch.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.vp_main)).setCurrentItem(2);
        // Item 2 of the main pager is the call blocker tab; idling lets its pages attach before
        // child looks them up.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static <T extends Fragment> T child(MainActivity activity, Class<T> type) {
        // Searches the activity's fragments for the call blocker page, then that page's child
        // fragments for the first of the given type; the AssertionError fires when none is
        // attached.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof CallBolockFragment) {
                for (Fragment child : page.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return type.cast(child);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the add menu's toggle, then its item at index. */
    private static void clickSelector(BlackNameFragment fragment, int index) {
        ViewGroup selector = fragment.getView().findViewById(R.id.es_blackname);
        // Tag 0 is the toggle that opens the menu; the tests use item 1 to pick a contact and item
        // 2 to type a number.
        selector.findViewWithTag(0).performClick();
        // Idling between the clicks lets the opened menu settle before its item is tapped.
        ShadowLooper.idleMainLooper();
        selector.findViewWithTag(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Dialog typeNumber(BlackNameFragment fragment, String number) {
        clickSelector(fragment, 2);
        // The dialog opened by menu item 2 is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_black_number)).setText(number);
        dialog.findViewById(R.id.tv_black_number_ok).performClick();
        // The dialog is returned so a caller can check it stays open after a rejected entry.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static void confirmLatestDialog() {
        // Idles first so the confirm dialog asked for by the previous action is showing before its
        // button is read.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the row at position (its edit button where it has one) and gives the popup shown. */
    private static View openRowPopup(RecyclerView list, int position) {
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        // The row's last child is taken as the edit button; when it has no listener, the click
        // goes to the row itself.
        View edit = row.getChildAt(row.getChildCount() - 1);
        (edit.hasOnClickListeners() ? edit : row).performClick();
        ShadowLooper.idleMainLooper();
        // The popup is read from the application's shadow as the most recent popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Drags the list down from its top, as pull-to-refresh. */
    private static void pull(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // All three events share one down time, and the event time advances 50 ms per step as the
        // touch goes from y 10 to y 800.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 800, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 800, 0));
    }

    /** Each shown row's first two texts (name or number, then number), as "a|b". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // A hidden list, as when the empty text shows, reads as no rows.
        if (list.getVisibility() != View.VISIBLE) {
            return rows;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Rows not laid out have no holder, so counting stops there; the tall screen in
            // @Config keeps these short lists in view.
            if (holder == null) {
                return rows;
            }
            List<String> texts = new ArrayList<>();
            collectTexts(holder.itemView, texts);
            // Needs at least two TextViews per row, or get(1) throws.
            rows.add(texts.get(0) + "|" + texts.get(1));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Depth first in child order, so texts come in layout order; any TextView subclass counts
        // too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Lets background loads finish and their results reach the main thread, for at most 5 s. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 250 polls 20 ms apart, about 5 s; the condition is checked right after each idle so
        // results posted by background loads are seen.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // A final check turns a timeout into an assertion failure.
        assertTrue(condition.call());
    }

    /** The phone's address book (phone rows) and call log, in an in-memory SQLite database. */
    public static class PhoneProvider extends FakeContacts {
        /**
         * Created in onCreate and kept for the provider's life; each provider instance has its own
         * in-memory database.
         */
        private SQLiteDatabase db;
        /** Set when reading the address book is refused. */
        boolean failing;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Column names come from the platform constants so the app's projections and
            // selections resolve against these tables.
            db.execSQL("CREATE TABLE phones (" + ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " INTEGER, "
                    + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " TEXT, "
                    + ContactsContract.CommonDataKinds.Phone.NUMBER + " TEXT, "
                    + ContactsContract.CommonDataKinds.Phone.TYPE + " TEXT, "
                    + ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " INTEGER DEFAULT 1)");
            // _ID as INTEGER PRIMARY KEY is assigned by SQLite; type and duration take their
            // defaults when addCall leaves them out.
            db.execSQL("CREATE TABLE calls (" + CallLog.Calls._ID + " INTEGER PRIMARY KEY, " + CallLog.Calls.NUMBER + " TEXT, "
                    + CallLog.Calls.CACHED_NAME + " TEXT, " + CallLog.Calls.TYPE + " INTEGER DEFAULT 1, "
                    + CallLog.Calls.DATE + " INTEGER, " + CallLog.Calls.DURATION + " INTEGER DEFAULT 0)");
            return true;
        }

        void addPhone(long contactId, String name, String number, int type) {
            // The trailing 1 fills HAS_PHONE_NUMBER.
            db.execSQL("INSERT INTO phones VALUES (?, ?, ?, ?, 1)", new Object[]{contactId, name, number, type});
        }

        void addCall(String number, long date) {
            db.execSQL("INSERT INTO calls (number, date) VALUES (?, ?)", new Object[]{number, date});
        }

        List<String> numbers() {
            List<String> numbers = new ArrayList<>();
            // Newest first, the order the log list shows, so a test can compare it after deletes.
            try (Cursor c = db.rawQuery("SELECT number FROM calls ORDER BY date DESC", null)) {
                while (c.moveToNext()) {
                    numbers.add(c.getString(0));
                }
            }
            return numbers;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (failing) {
                // Thrown for every URI on this instance, which is what the app sees when reading
                // contacts is refused.
                throw new SecurityException("no contacts permission");
            }
            List<String> path = uri.getPathSegments();
            if (path.size() == 2 && path.get(0).equals("contacts")) {
                // A contacts/<id> URI, as returned by the pick, gets one row of _id and
                // display_name whatever projection was asked for.
                return db.rawQuery("SELECT contact_id AS _id, display_name FROM phones WHERE contact_id = ? LIMIT 1",
                        new String[]{path.get(1)});
            } else if (uri.getPath().equals("/data/phones")) {
                // Passes the app's projection, selection and sort straight to SQLite, so they must
                // name columns of these tables.
                return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
            } else if (uri.getPath().equals("/calls")) {
                return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
            }
            // Any other URI gets an empty cursor; a null projection gets a lone _id column.
            return new MatrixCursor(projection != null ? projection : new String[]{"_id"});
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Only the call log supports deletion; other URIs report 0 rows removed.
            return uri.getPath().equals("/calls") ? db.delete("calls", selection, selectionArgs) : 0;
        }
    }
}
