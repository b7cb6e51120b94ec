package com.bribedex.sys.helper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bribedex.sys.helper.database.sql.ContactQueries;
import com.bribedex.sys.helper.database.sql.DatabaseProvider;

import java.util.ArrayList;

/**
 * Row of the "contacts" table. An id of 0 means the row is not stored yet, so save() inserts
 * instead of updating.
 */
public class Contact extends BaseModel {
    private String data;
    private String name;
    private boolean active;
    private int version;
    private long identity;

    /**
     * New contacts start active, with identity and version both 0.
     */
    public Contact() {
        version = 0;
        identity = 0;
        active = true;
    }

    public String getData() {
        return data;
    }

    public long getIdentity() {
        return identity;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long save() {
        Log.d("SH-Model-Contact", "save:");
        ContentValues contentValues = new ContentValues();
        contentValues.put("identity", identity);
        contentValues.put("version", version);
        contentValues.put("name", name);
        contentValues.put("data", data);
        // The boolean is stored as an integer, which is why the readers treat only 1 as active.
        contentValues.put("active", active);

        // The row id that insert returns is not copied into this object, so calling save() twice
        // on a new Contact inserts two rows.
        if (getId() == 0) {
            return DatabaseProvider.getDatabase().insert("contacts", null, contentValues);
        } else {
            return DatabaseProvider.getDatabase().update("contacts", contentValues, ContactQueries.whereId(), new String[]{String.valueOf(getId())});
        }
    }

    /**
     * Returns every row the active query yields, or an empty list when there are none. The cursor
     * is closed before returning.
     */
    public static ArrayList<Contact> listActive() {
        Log.d("SH-Model-Contact", "getActive:");
        ArrayList<Contact> listActive = new ArrayList<>();

        SQLiteDatabase db = DatabaseProvider.getDatabase();
        Cursor cursor = db.rawQuery(ContactQueries.selectActive(), null);
        while (cursor.moveToNext()) {
            Contact contact = new Contact();
            contact.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            contact.setIdentity(cursor.getLong(cursor.getColumnIndex("identity")));
            contact.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
            contact.setName(cursor.getString(cursor.getColumnIndex("name")));
            contact.setData(cursor.getString(cursor.getColumnIndex("data")));
            contact.setActive(cursor.getInt(cursor.getColumnIndex("active")) == 1);
            listActive.add(contact);
        }
        cursor.close();
        return listActive;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Only the first matching row is used. When nothing matches, this returns a fresh Contact with
     * id 0 rather than null, and saving it inserts a new row.
     */
    public static Contact findByIdentity(long identity) {
        Log.d("SH-Model-Contact", "get:");
        Contact contact = null;

        SQLiteDatabase db = DatabaseProvider.getDatabase();
        Cursor cursor = db.rawQuery(ContactQueries.selectByIdentity(identity, -1), new String[]{String.valueOf(identity)});
        if (cursor.moveToNext()) {
            contact = new Contact();
            contact.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            contact.setIdentity(cursor.getLong(cursor.getColumnIndex("identity")));
            contact.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
            contact.setName(cursor.getString(cursor.getColumnIndex("name")));
            contact.setData(cursor.getString(cursor.getColumnIndex("data")));
            contact.setActive(cursor.getInt(cursor.getColumnIndex("active")) == 1);
        }

        cursor.close();

        if (contact == null) {
            return new Contact();
        }

        return contact;
    }

    public void setIdentity(long identity) {
        this.identity = identity;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
