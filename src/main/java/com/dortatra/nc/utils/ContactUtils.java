/*
 * Reads phone contacts through the Android ContentResolver and returns them as MyContacts name and
 * number pairs. getSystemContacts walks every contact and queries that contact's numbers one
 * contact at a time. getContacts and getContactsByPage instead read the phone-number table
 * directly, one page at a time, and use getAllPhoneNums for the total. getAllCounts counts
 * contacts while getAllPhoneNums counts number rows, so a contact with two numbers counts once in
 * the first and twice in the second. Reading these tables needs the READ_CONTACTS permission.
 */
package com.dortatra.nc.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.dortatra.nc.bean.ContactPage;

import java.util.ArrayList;
import java.util.List;

public class ContactUtils {
    private Context mContext;

    public ContactUtils(Context context){
        this.mContext = context;
    }
    /**
     * Returns one entry per phone number, in contact-id order and then phone-id order. The
     * contacts query is used without a null check, so a null cursor throws here.
     */
    public List<MyContacts> getSystemContacts() {
        List<MyContacts> phones = new ArrayList<>();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String[] projection = new String[] { ContactsContract.Contacts._ID,ContactsContract.Contacts.DISPLAY_NAME};

        ContentResolver resolver = mContext.getContentResolver();

        Cursor cursor = resolver.query(uri,projection,null,null,ContactsContract.Contacts._ID + " ASC");

        while(cursor.moveToNext()) {
            MyContacts myContacts = new MyContacts();
            String id = cursor.getString(0);

            myContacts.setName(cursor.getString(1));
            Cursor numCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[] { id }, ContactsContract.CommonDataKinds.Phone._ID + " ASC");

            if (numCursor != null) {
                while(numCursor.moveToNext()) {
                    String num = numCursor.getString(0);
                    // Each number gets its own entry that copies the contact's name, so a contact
                    // with two numbers yields two entries. A contact whose number query returns
                    // rows but no numbers yields no entry. myContacts itself is added only when
                    // that query returns a null cursor.
                    MyContacts numContacts = new MyContacts();
                    numContacts.setName(myContacts.getName());
                    numContacts.setPhone(num);
                    phones.add(numContacts);
                }
                numCursor.close();
            }else {
                phones.add(myContacts);
            }
        }
        cursor.close();

        return phones;
    }
    /**
     * limit must be positive, or the % throws. Pages run over phone rows. Example: counts=25, limit=10
     * gives pages=3, and page 3 holds rows 21-25. A page starting at or past counts returns an empty list.
     */
    public ArrayList<MyContacts> getContacts(int limit, int page) {
        int counts = getAllPhoneNums();
        // In both branches, the page is fetched only when its first row index, (page - 1) * limit,
        // is below counts. For example, counts=20, limit=10, page=3 gives 20, which is not below
        // 20, so an empty list is returned. With counts=0, every page gives an empty list. A page
        // of 0 or below gives a negative index, so the fetch happens and getContactsByPage clamps
        // the page to 1.
        if (counts % limit > 0) {
            int pages = counts / limit + 1;
            ContactPage<ArrayList<MyContacts>> contacts = null;
            if (((page - 1) * limit) < counts) {
                if (page == pages) {
                    contacts = getContactsByPage(limit, page);
                }else {
                    contacts = getContactsByPage(limit, page);
                }
            }
            return contacts == null ? new ArrayList<MyContacts>(): contacts.data;
        }else {
            ContactPage<ArrayList<MyContacts>> contacts = null;
            if (((page - 1) * limit) < counts) {
                contacts = getContactsByPage(limit, page);
            }
            return contacts == null ? new ArrayList<MyContacts>(): contacts.data;
        }

    }
    /**
     * pages is the ceiling of count/limit, and page is clamped to the range 1..pages. For example,
     * count=25 and limit=10 give pages=3, so page 5 becomes 3 with offset 20. When count is 0,
     * pages is 0 and page is clamped down to 0, which makes the offset -limit. A limit of 0 throws
     * at the division; the catch handles it and returns the page with count set and no data.
     */
    public ContactPage<ArrayList<MyContacts>> getContactsByPage(int limit, int page) {
        ContactPage<ArrayList<MyContacts>> contactPage = new ContactPage<>();
        try {
            Log.e("MyContacts: ", "开始读取通讯录" );
            contactPage.data = new ArrayList<>();
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String[] projection = new String[] {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID  };
            contactPage.count = getAllPhoneNums();
            contactPage.pages = contactPage.count / limit + (contactPage.count % limit == 0 ? 0 : 1);
            if (page < 1) {
                page = 1;
            } else if (page > contactPage.pages) {
                page = contactPage.pages;
            }
            contactPage.page = page;
            // The fallback to 10 changes only the stored limit and the offset. The query string
            // below still uses the raw limit argument.
            contactPage.limit = limit > 0 ? limit : 10;
            int offset = (contactPage.page - 1) * contactPage.limit;
            // Paging works by appending limit and offset to the sort-order argument, ordered by
            // phone row id. For example, limit 10 with offset 20 returns rows 21-30.
            Cursor cursor = mContext.getContentResolver().query(uri, projection,
                    null, null, ContactsContract.CommonDataKinds.Phone._ID +" ASC " + " limit " + limit + " offset " + offset);
            if (cursor != null) {
                // 保存读取到的所有联系人信息
                while (cursor.moveToNext()) {
                    Log.e("MyContacts: ", "读取通讯录---" + cursor.getString(0));
                    MyContacts contact = new MyContacts();
                    String name = cursor.getString(0);
                    String phone = cursor.getString(1);
                    contact.setName(name);
                    contact.setPhone(phone);
                    contactPage.data.add(contact);
                    Log.e("MyContacts: ", contact.toString());
                }
                Log.e("MyContacts: ", contactPage.toString());
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("MyContacts", "getContactsByPage: 读取通讯录报错--" + e.getMessage() );
            e.printStackTrace();
        }
        return contactPage;
    }

    /**
     * Counts rows in the Contacts table, one per contact. It returns 0 when the query gives a null
     * cursor.
     */
    public int getAllCounts(){
        int counts = 0;
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String[] projection = new String[] { ContactsContract.Contacts._ID,ContactsContract.Contacts.DISPLAY_NAME};
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(uri,projection,null,null,null);
        if (cursor != null) {
            counts = cursor.getCount();
            cursor.close();
        }
        return counts;
    }
    /**
     * Counts rows in the Phone table, one per number, which is the total that the paging methods
     * use. It returns 0 when the query gives a null cursor.
     */
    public int getAllPhoneNums(){
        int counts = 0;
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(uri,projection,null,null,null);
        if (cursor != null) {
            counts = cursor.getCount();
            cursor.close();
        }
        return counts;

    }

}
