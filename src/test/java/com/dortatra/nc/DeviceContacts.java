/*
 * Stands in as the system contacts provider, with two in-memory SQLite tables. fill registers it
 * under the contacts authority and inserts rows. query sends phone lookups to the phone table and
 * everything else to the contact table. Every write call is ignored.
 */
package com.dortatra.nc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** The device's contacts provider, for tests and the start: a contacts table and a phone table. */
public class DeviceContacts extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the provider and fills it; each contact is {name, phone, phone...}. */
    public static void fill(String[]... contacts) {
        // Registered under ContactsContract.AUTHORITY, so content resolver queries for contacts
        // reach this instance.
        DeviceContacts provider = Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        for (String[] contact : contacts) {
            ContentValues person = new ContentValues();
            person.put(ContactsContract.Contacts.DISPLAY_NAME, contact[0]);
            // The new row id links each phone row back to its contact. For example, {"Ann", "111",
            // "222"} gives one contact row and two phone rows with its id.
            long id = provider.db.insert("contacts", null, person);
            for (int i = 1; i < contact.length; i++) {
                ContentValues phone = new ContentValues();
                phone.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, contact[0]);
                phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact[i]);
                phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
                provider.db.insert("phones", null, phone);
            }
        }
    }

    @Override
    public boolean onCreate() {
        // Passing null creates a database held only in memory, new for each provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
        // The column names match the ContactsContract constants that code reads: display_name,
        // data1 (the phone number) and contact_id.
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, contact_id INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Phone.CONTENT_URI has the path /data/phones. Any other path, such as the contacts URI,
        // reads the contact table.
        String table = uri.getPath().startsWith("/data/phones") ? "phones" : "contacts";
        // Projection, selection, arguments and sort order pass straight to SQLite, so callers must
        // use these column names.
        return db.query(table, projection, selection, args, null, null, sortOrder);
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
