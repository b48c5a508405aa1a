/*
 * Wraps the platform's call control and address book for the call screen. accept and endCall
 * choose an API by SDK level and fall back when it is missing or refused. loadContacts builds one
 * record per contact from the phone rows, then adds each contact's photo. Every method is static
 * and takes a Context for system services and the content resolver.
 */
package app.theme;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers and ends the ringing call, and reads the address book for the call screen.
 */
public class CallActions {

    /**
     * Answers through TelecomManager.acceptRingingCall (API 26+). Where that is not available or
     * not allowed, bus event 16 asks NotificationService to answer.
     */
    public static void accept(Context context) {
        // Below API 26 this block is skipped and the bus event is posted at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // acceptRingingCall throws SecurityException without the answer-calls permission; the
            // catch turns that into the bus fallback.
            try {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null) {
                    telecomManager.acceptRingingCall();
                    // Returning here is what stops the bus event from also being posted after a
                    // successful answer.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().post(new BusEvent(16));
    }

    public static void reject(Context context) {
        endCall(context);
    }

    /**
     * Ends the call through TelecomManager.endCall (API 28+), below that through the telephony
     * service's endCall. Returns whether the call was ended.
     */
    public static boolean endCall(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null) {
                    return telecomManager.endCall();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On API 28+ the reflective path below is never tried; a missing manager or a refusal
            // just yields false.
            return false;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getITelephony is hidden and reached by reflection; any failure on the way, including
            // a null result that makes the next call throw, lands in the catch and gives false.
            Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            Object telephony = getITelephony.invoke(telephonyManager);
            Method endCall = telephony.getClass().getMethod("endCall");
            // Casting and unboxing also throw if endCall returns null, which the catch turns into
            // false.
            return (Boolean) endCall.invoke(telephony);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * One ContactInfo per contact that has a phone number: id, name, all its numbers and its
     * thumbnail photo (null when it has none).
     */
    public static List<ContactInfo> loadContacts(Context context) {
        // Keyed by contact id, so the several phone rows of one contact merge into one entry;
        // LinkedHashMap keeps the order in which contacts first appear.
        Map<Long, ContactInfo> contacts = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE},
                null, null, null);
        // A null cursor leaves the map empty, so an empty list is returned.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection order: 0 id, 1 name, 2 number, 3 type.
                    long id = cursor.getLong(0);
                    ContactInfo contact = contacts.get(id);
                    // Name and type come only from the first row seen for a contact; rows (7,
                    // "Ann", "555-1", type 2) and (7, "Ann", "555-2", type 1) give one contact
                    // with numbers ["555-1", "555-2"], phone "555-1" and numberType "2".
                    if (contact == null) {
                        contact = new ContactInfo();
                        contact.setContactId(id);
                        contact.setName(cursor.getString(1));
                        contact.setNumberType(cursor.getString(3));
                        contacts.put(id, contact);
                    }
                    contact.addNumber(cursor.getString(2));
                }
            } finally {
                cursor.close();
            }
        }
        // Photos are read in a second pass after the cursor is closed; a failure for one contact
        // is logged, leaves its avatar null and does not stop the rest.
        for (ContactInfo contact : contacts.values()) {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getContactId());
            try {
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
                if (input != null) {
                    contact.setAvatarBitmap(BitmapFactory.decodeStream(input));
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>(contacts.values());
    }
}
