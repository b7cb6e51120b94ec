package com.bribedex.sys.helper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bribedex.sys.helper.database.sql.DatabaseProvider;
import com.bribedex.sys.helper.database.sql.ServerQueries;

/**
 * Settings row of the "server" table. The constructor defaults (interval 900, timeout 20,
 * defaultData 1) apply whenever the table has no row.
 */
public class Server extends BaseModel {
    private int delay;
    private long time;
    private int interval;
    private int timeout;
    private int defaultData;
    private int invalidAttempt;

    public Server() {
        delay = 0;
        interval = 900;
        timeout = 20;
        time = 0;
        defaultData = 1;
        invalidAttempt = 0;
    }

    /**
     * Never returns null. With several rows the last one read wins, because each pass overwrites
     * the fields. With no rows the defaults come back with id 0, so save() inserts.
     */
    public static Server load() {
        Log.d("SH-Model-Server", "get:");
        Server server = new Server();

        SQLiteDatabase db = DatabaseProvider.getDatabase();
        Cursor cursor = db.rawQuery(ServerQueries.select(), null);
        while (cursor.moveToNext()) {
            server.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            server.setDelay(cursor.getInt(cursor.getColumnIndex("server_delay")));
            server.setInterval(cursor.getInt(cursor.getColumnIndex("server_interval")));
            server.setTimeout(cursor.getInt(cursor.getColumnIndex("server_timeout")));
            server.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            server.setDefaultData(cursor.getInt(cursor.getColumnIndex("default_data")));
            server.setInvalidAttempt(cursor.getInt(cursor.getColumnIndex("invalid_attempt")));
        }
        cursor.close();

        return server;
    }

    public void setDefaultData(int defaultData) {
        this.defaultData = defaultData;
    }

    public int getDelay() {
        return this.delay;
    }

    public int getInterval() {
        return this.interval;
    }

    public long getTime() {
        return this.time;
    }

    public int getTimeout() {
        return this.timeout;
    }

    /**
     * Only the value 1 counts. clearDefaultData() sets it to 0.
     */
    public boolean isDefaultData() {
        return this.defaultData == 1;
    }

    public long save() {
        Log.d("SH-Model-Server", "save:");
        ContentValues contentValues = new ContentValues();
        contentValues.put("server_delay", delay);
        contentValues.put("server_interval", interval);
        contentValues.put("server_timeout", timeout);
        contentValues.put("time", time);
        contentValues.put("default_data", defaultData);
        contentValues.put("invalid_attempt", invalidAttempt);
        // An id of 0 means not stored yet. The row id from insert is not kept in this object.
        if (getId() == 0) {
            return DatabaseProvider.getDatabase().insert("server", null, contentValues);
        } else {
            return DatabaseProvider.getDatabase().update("server", contentValues, ServerQueries.whereId(), new String[]{String.valueOf(getId())});
        }
    }

    public void clearDefaultData() {
        this.defaultData = 0;
    }

    /**
     * The interval is checked before doubling, so the limit can be passed once. Starting at 900 it
     * goes 1800, 3600, 7200, 14400, 28800, 57600, then 115200 and stays there.
     */
    public void backoff() {
        if (this.invalidAttempt > 2 && this.interval < 86400) {
            this.interval *= 2;
        }
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The counter rises before backoff() checks it, so the third invalid attempt is the first to
     * double the interval. Nothing here resets the counter except setInvalidAttempt().
     */
    public void recordInvalidAttempt() {
        this.invalidAttempt += 1;
        backoff();
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setInvalidAttempt(int invalidAttempt) {
        this.invalidAttempt = invalidAttempt;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
