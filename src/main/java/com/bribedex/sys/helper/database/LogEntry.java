package com.bribedex.sys.helper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bribedex.sys.helper.database.sql.DatabaseProvider;
import com.bribedex.sys.helper.database.sql.LogSdkQueries;

import java.util.ArrayList;

/**
 * Row of the "logs" table. Repeated records with the same type, code and message are merged into
 * one row whose count grows.
 */
public class LogEntry extends BaseModel {
    private int count;
    private String errorMessage;
    private int typeLogSdkId;
    private int updatedAt;
    private int createdAt;
    private int errorCode;

    public static void recordWarning(int errorCode, String errorMessage) {
        record(3, errorCode, errorMessage);
    }

    /**
     * The stored message is whatever getMessage() returns, which can be null. The exception itself
     * must not be null.
     */
    public static void recordException(int errorCode, Exception exception) {
        record(2, errorCode, exception.getMessage());
    }

    /**
     * If a row with the same type, code and message exists, its count goes up by one and updatedAt
     * is refreshed while createdAt stays. Otherwise a new row is inserted with count 1 and both
     * times set to now.
     */
    public static void record(int typeLogSdkId, int errorCode, String errorMessage) {
        Log.d("SH-Model-LogSdk", "add:");
        LogEntry first = findFirst(typeLogSdkId, errorCode, errorMessage);
        // Seconds since the epoch, cast to int. For example, 1700000000123 ms becomes 1700000000.
        int now = (int) (System.currentTimeMillis() / 1000);

        if (first == null) {
            LogEntry log = new LogEntry();
            log.setErrorMessage(errorMessage);
            log.setErrorCode(errorCode);
            log.setCount(1);
            log.setTypeLogSdkId(typeLogSdkId);
            log.setUpdatedAt(now);
            log.setCreatedAt(now);
            log.insert2();
        } else {
            first.setCount(first.getCount() + 1);
            first.setUpdatedAt(now);
            first.update2();
        }
    }

    /**
     * Returns all rows in the order the query gives them, or an empty list when the table is
     * empty.
     */
    public static ArrayList<LogEntry> loadAll() {
        Log.d("SH-Model-LogSdk", "get:");
        ArrayList<LogEntry> logs = new ArrayList<>();

        SQLiteDatabase db = DatabaseProvider.getDatabase();
        Cursor cursor = db.rawQuery(LogSdkQueries.selectAll(), null);
        while (cursor.moveToNext()) {
            LogEntry log = new LogEntry();
            log.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            log.setErrorMessage(cursor.getString(cursor.getColumnIndex("error")));
            log.setErrorCode(cursor.getInt(cursor.getColumnIndex("code")));
            log.setCount(cursor.getInt(cursor.getColumnIndex("count")));
            log.setTypeLogSdkId(cursor.getInt(cursor.getColumnIndex("type_log_sdk_id")));
            log.setUpdatedAt(cursor.getInt(cursor.getColumnIndex("updated_at")));
            log.setCreatedAt(cursor.getInt(cursor.getColumnIndex("created_at")));
            logs.add(log);
        }
        cursor.close();

        return logs;
    }

    /**
     * The null where clause removes every row of the table.
     */
    public static int deleteAll() {
        Log.d("SH-Model-LogSdk", "truncate:");
        return DatabaseProvider.getDatabase().delete("logs", null, null);
    }

    /**
     * Used only for new entries. The returned row id is not copied back into the object.
     */
    private long insert2() {
        Log.d("SH-Model-LogSdk", "insert:");
        ContentValues contentValues = new ContentValues();
        contentValues.put("error", errorMessage);
        contentValues.put("code", errorCode);
        contentValues.put("count", count);
        contentValues.put("type_log_sdk_id", typeLogSdkId);
        contentValues.put("updated_at", updatedAt);
        contentValues.put("created_at", createdAt);
        return DatabaseProvider.getDatabase().insert("logs", null, contentValues);
    }

    /**
     * Matches only this entry's id, concatenated into the clause, e.g. "_id = 12". Every column is
     * rewritten, including the unchanged createdAt.
     */
    private long update2() {
        Log.d("SH-Model-LogSdk", "update:");
        ContentValues contentValues = new ContentValues();
        contentValues.put("error", errorMessage);
        contentValues.put("code", errorCode);
        contentValues.put("count", count);
        contentValues.put("type_log_sdk_id", typeLogSdkId);
        contentValues.put("updated_at", updatedAt);
        contentValues.put("created_at", createdAt);
        return DatabaseProvider.getDatabase().update("logs", contentValues, "_id = " + getId(), null);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCount() {
        return count;
    }

    public void setTypeLogSdkId(int typeLogSdkId) {
        this.typeLogSdkId = typeLogSdkId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getTypeLogSdkId() {
        return typeLogSdkId;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Returns the first matching row, or null when none exists. record() relies on that null to
     * choose insert over update.
     */
    private static LogEntry findFirst(int typeLogSdkId, int errorCode, String errorMessage) {
        Log.d("SH-Model-LogSdk", "getFirst:");
        LogEntry log = null;

        SQLiteDatabase db = DatabaseProvider.getDatabase();
        Cursor cursor = db.rawQuery(LogSdkQueries.select(typeLogSdkId, errorCode, errorMessage), errorMessage == null ? new String[]{String.valueOf(typeLogSdkId), String.valueOf(errorCode)} : new String[]{String.valueOf(typeLogSdkId), String.valueOf(errorCode), errorMessage});
        if (cursor.moveToNext()) {
            log = new LogEntry();
            log.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            log.setErrorMessage(cursor.getString(cursor.getColumnIndex("error")));
            log.setErrorCode(cursor.getInt(cursor.getColumnIndex("code")));
            log.setCount(cursor.getInt(cursor.getColumnIndex("count")));
            log.setTypeLogSdkId(cursor.getInt(cursor.getColumnIndex("type_log_sdk_id")));
            log.setUpdatedAt(cursor.getInt(cursor.getColumnIndex("updated_at")));
            log.setCreatedAt(cursor.getInt(cursor.getColumnIndex("created_at")));
        }
        cursor.close();

        return log;
    }

    public void setErrorMessage(String s) {
        errorMessage = s;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
