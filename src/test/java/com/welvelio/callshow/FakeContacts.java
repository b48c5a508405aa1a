package com.welvelio.callshow;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/**
 * The base of the tests' stand-in address books: it holds nothing and changes nothing; each test
 * answers query (and what else it needs) from its own data.
 */
public abstract class FakeContacts extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
