/*
 * Wraps Android content-provider reads and two HTTP lookups as RxJava Observables that do nothing
 * until subscribed. On each subscription the query or request runs once and emits one value, then
 * completes; the two server calls instead end in onError on failure. The contact and call-log
 * reads walk a cursor into a list and close it in finally. observeContactName and getContactUri
 * share queryPhoneLookup, and the Uri from getContactUri is what loadContactPhoto takes. Both
 * server calls use serverUrl for the base address, value for null-safe query values, and get for a
 * blocking OkHttp call whose client is created once and then reused.
 */
package com.welvelio.callshow.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.theme.CallBlockNumber;
import app.theme.ContactInfo;
import app.theme.NumberInfo;
import app.theme.ServiceTimeInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;

/**
 * Reads the phone's contacts and call log, deletes call log entries, and asks the server about a
 * number (sendRequest) and for its clock (sendBasicRequest). Like GreenDaoHelper, every method does
 * its work inside the call method handed to Observable.create, when subscribed, not when it is called.
 */
public class CallBlockerManager {

    /**
     * Settings (system properties) holding the two server addresses. The code names no
     * address for them, so they are empty until set, and an empty address fails the request.
     */
    public static final String KEY_NUMBER_INFO_URL = "callshow.number_info_url";
    public static final String KEY_SERVER_TIME_URL = "callshow.server_time_url";

    /**
     * Used for every provider query, except that the two lookup methods prefer the Context passed
     * to them when it is non-null.
     */
    private Context mContext;
    /**
     * Stays null until the first server call; get then builds the client and both request methods
     * share it.
     */
    private OkHttpClient httpClient;

    public CallBlockerManager(Context context) {
        mContext = context;
    }

    /**
     * One ContactInfo per phone row of the address book: contact id, name, the row's number as
     * stored and its type.
     */
    public Observable<List<ContactInfo>> getContacts() {
        return Observable.create(new Observable.OnSubscribe<List<ContactInfo>>() {
            @Override
            public void call(Subscriber<? super List<ContactInfo>> subscriber) {
                List<ContactInfo> list = new ArrayList<>();
                // The projection order fixes the indexes 0 to 3 read below. The null selection
                // returns every phone row, so a contact with two numbers yields two ContactInfo
                // entries with the same contact id.
                Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE},
                        null, null, null);
                // query can return null; the subscriber then gets an empty list, not an error.
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            ContactInfo contact = new ContactInfo();
                            contact.setContactId(cursor.getLong(0));
                            contact.setName(cursor.getString(1));
                            contact.addNumber(cursor.getString(2));
                            // TYPE is an integer column, so getString gives its decimal text, such
                            // as "2".
                            contact.setNumberType(cursor.getString(3));
                            list.add(contact);
                        }
                    } finally {
                        // The cursor is closed even when a getter throws; that exception then
                        // leaves call uncaught.
                        cursor.close();
                    }
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The phone's call log, newest call first.
     */
    public Observable<List<CallBlockNumber>> getCallLogs() {
        return Observable.create(new Observable.OnSubscribe<List<CallBlockNumber>>() {
            @Override
            public void call(Subscriber<? super List<CallBlockNumber>> subscriber) {
                List<CallBlockNumber> list = new ArrayList<>();
                // The projection order fixes the indexes 0 to 5 read below.
                Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
                                CallLog.Calls.DATE, CallLog.Calls.DURATION},
                        null, null, CallLog.Calls.DATE + " DESC");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            CallBlockNumber number = new CallBlockNumber();
                            number.setId(cursor.getLong(0));
                            number.setNumber(cursor.getString(1));
                            number.setName(cursor.getString(2));
                            number.setType(cursor.getInt(3));
                            // DATE is epoch milliseconds and DURATION is seconds, as the CallLog
                            // provider defines them.
                            number.setDate(cursor.getLong(4));
                            number.setDuration(cursor.getLong(5));
                            list.add(number);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Deletes the entry's row from the phone's call log. Emits whether a row was deleted.
     */
    public Observable<Boolean> deleteCallLog(final CallBlockNumber number) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Matches one row by _ID, with the id bound as a selection argument. delete
                // returns the number of rows removed, which is 0 when that id is already gone, so
                // false is emitted.
                int rows = mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?",
                        new String[]{String.valueOf(number.getId())});
                subscriber.onNext(rows > 0);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Asks the number-info server (setting KEY_NUMBER_INFO_URL) about number. The values go as
     * query parameters of a GET; the answer is JSON read into NumberInfo. A missing address, a
     * failed request or a non-2xx answer ends in onError.
     */
    public Observable<NumberInfo> sendRequest(final String number, final String userId, final String deviceId, final String versionName,
                                       final String countryCode, final String simCountryCode, final String formattedNumber,
                                       final String extra, final boolean vpnActive) {
        return Observable.create(new Observable.OnSubscribe<NumberInfo>() {
            @Override
            public void call(Subscriber<? super NumberInfo> subscriber) {
                try {
                    // serverUrl throws IllegalStateException when the setting is empty or
                    // unparsable; the catch below turns that into onError.
                    HttpUrl.Builder url = serverUrl(KEY_NUMBER_INFO_URL);
                    // value() sends a null argument as an empty value. HttpUrl.Builder
                    // percent-encodes each value, and vpn is sent as "true" or "false".
                    url.addQueryParameter("number", value(number))
                            .addQueryParameter("user_id", value(userId))
                            .addQueryParameter("device_id", value(deviceId))
                            .addQueryParameter("version", value(versionName))
                            .addQueryParameter("country", value(countryCode))
                            .addQueryParameter("sim_country", value(simCountryCode))
                            .addQueryParameter("format_number", value(formattedNumber))
                            .addQueryParameter("extra", value(extra))
                            .addQueryParameter("vpn", String.valueOf(vpnActive));
                    // get blocks until the whole body is read. Malformed JSON makes Gson throw,
                    // and that also reaches onError.
                    subscriber.onNext(new Gson().fromJson(get(url.build()), NumberInfo.class));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Asks the server-time server (setting KEY_SERVER_TIME_URL) for its clock. The answer is JSON
     * read into ServiceTimeInfo; failures end in onError.
     */
    public Observable<ServiceTimeInfo> sendBasicRequest(final String userId, final String deviceId, final String versionName,
                                                 final boolean vpnActive) {
        return Observable.create(new Observable.OnSubscribe<ServiceTimeInfo>() {
            @Override
            public void call(Subscriber<? super ServiceTimeInfo> subscriber) {
                try {
                    HttpUrl.Builder url = serverUrl(KEY_SERVER_TIME_URL);
                    url.addQueryParameter("user_id", value(userId))
                            .addQueryParameter("device_id", value(deviceId))
                            .addQueryParameter("version", value(versionName))
                            .addQueryParameter("vpn", String.valueOf(vpnActive));
                    // The same path as sendRequest: a blocking fetch, then Gson into
                    // ServiceTimeInfo, with every failure reaching onError.
                    subscriber.onNext(new Gson().fromJson(get(url.build()), ServiceTimeInfo.class));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The address-book name for number, or null when no contact has it.
     */
    public Observable<String> observeContactName(final String number, final Context context) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Stays null for an empty number (queryPhoneLookup returns null), for a null
                // cursor, or when nothing matches.
                String name = null;
                Cursor cursor = queryPhoneLookup(context, number);
                if (cursor != null) {
                    try {
                        // When several contacts share the number, only the first row's name is
                        // used.
                        if (cursor.moveToFirst()) {
                            name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        }
                    } finally {
                        cursor.close();
                    }
                }
                subscriber.onNext(name);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The contact's Contacts.CONTENT_URI entry for number, or null when no contact has it.
     */
    public Observable<Uri> getContactUri(final String number, final Context context) {
        return Observable.create(new Observable.OnSubscribe<Uri>() {
            @Override
            public void call(Subscriber<? super Uri> subscriber) {
                Uri uri = null;
                Cursor cursor = queryPhoneLookup(context, number);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            // PhoneLookup._ID is the contact id, so with id 42 the result is
                            // Contacts.CONTENT_URI with 42 appended.
                            long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
                            uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                subscriber.onNext(uri);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The contact's photo (its thumbnail) as a Drawable, or null when the contact has none.
     */
    public Observable<Drawable> loadContactPhoto(final Uri contactUri) {
        return Observable.create(new Observable.OnSubscribe<Drawable>() {
            @Override
            public void call(Subscriber<? super Drawable> subscriber) {
                Drawable drawable = null;
                InputStream input = null;
                try {
                    // Returns null when the contact has no photo, which leaves drawable null.
                    input = ContactsContract.Contacts.openContactPhotoInputStream(mContext.getContentResolver(), contactUri);
                    if (input != null) {
                        drawable = Drawable.createFromStream(input, contactUri.toString());
                    }
                } finally {
                    // A failed close is only logged; a drawable that was already decoded is still
                    // emitted.
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                subscriber.onNext(drawable);
                subscriber.onCompleted();
            }
        });
    }

    private Cursor queryPhoneLookup(Context context, String number) {
        // A null or empty number skips the provider entirely, so both callers emit null.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        // A non-null context argument overrides mContext.
        ContentResolver resolver = (context != null ? context : mContext).getContentResolver();
        // Uri.encode escapes characters such as '+' and spaces, so the number stays a single path
        // segment of the filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        return resolver.query(uri, new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME},
                null, null, null);
    }

    private HttpUrl.Builder serverUrl(String key) {
        // The default "" means an unset property takes the same path as an empty one.
        String address = System.getProperty(key, "");
        // HttpUrl.parse returns null for text that is not an http or https URL, so "abc" also
        // throws below.
        HttpUrl url = TextUtils.isEmpty(address) ? null : HttpUrl.parse(address);
        if (url == null) {
            throw new IllegalStateException("No server address set for " + key);
        }
        // newBuilder keeps the address's own path and query; the callers' parameters are appended
        // after them.
        return url.newBuilder();
    }

    private String get(HttpUrl url) throws IOException {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        // execute blocks the calling thread, and Android rejects network calls on the main thread,
        // so subscriptions must run elsewhere.
        Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute();
        try {
            ResponseBody body = response.body();
            // A 404, for example, throws an IOException that names the code and the URL.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Unexpected answer " + response.code() + " from " + url);
            }
            return body.string();
        } finally {
            // Closing in finally releases the connection both after a successful read and after
            // the throw above.
            response.close();
        }
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }
}
