package com.bribedex.sys.helper.database.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's local SQLite store for the models. init() is called by the app, and by each
 * OwnInterstitial, before any model is used.
 */
public class DatabaseProvider {
    private static Context appContext;
    private static Schema schema;

    /**
     * Keeps the application context. A call with another application starts a new store for it.
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != appContext) {
            close();
            appContext = app;
            schema = new Schema(app);
        }
    }

    /**
     * The open writable database, opened again when close() has run since the last call.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        return schema.getWritableDatabase();
    }

    public static synchronized void close() {
        if (schema != null)
            schema.close();
    }

    /**
     * The six tables the models read and write. Booleans are stored as INTEGER 0 or 1.
     */
    private static class Schema extends SQLiteOpenHelper {
        Schema(Context context) {
            super(context, "helper.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, identity INTEGER, version INTEGER, name TEXT, data TEXT, active INTEGER)");
            db.execSQL("CREATE TABLE logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, error TEXT, code INTEGER, count INTEGER, type_log_sdk_id INTEGER, updated_at INTEGER, created_at INTEGER)");
            db.execSQL("CREATE TABLE main_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, pseudo_id TEXT, package_name TEXT, class_name TEXT, url TEXT, api_flurry TEXT, ad_block INTEGER, has_server INTEGER)");
            db.execSQL("CREATE TABLE manager_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, immediately INTEGER, after_power_on INTEGER)");
            db.execSQL("CREATE TABLE reports (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, action_name TEXT, action_type TEXT, count INTEGER, created_at INTEGER)");
            db.execSQL("CREATE TABLE server (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_delay INTEGER, server_interval INTEGER, server_timeout INTEGER, time INTEGER, default_data INTEGER, invalid_attempt INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
