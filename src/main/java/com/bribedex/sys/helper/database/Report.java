package com.bribedex.sys.helper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bribedex.sys.helper.database.sql.DatabaseProvider;
import com.bribedex.sys.helper.database.sql.ReportQueries;

import java.util.ArrayList;

/**
 * Row of "reports" counting occurrences of one event id, action name and action type combination.
 */
public class Report extends BaseModel {
    private int count;
    private int eventId;
    private String actionName;
    private String actionType;
    private int createdAt;

    /**
     * Returns every row the query yields for these arguments, or an empty list when there are
     * none.
     */
    public static ArrayList<Report> loadAll() {
        Log.d("SH-Model-Report", "get:");
        ArrayList<Report> reportArrayList = new ArrayList<>();

        SQLiteDatabase db = DatabaseProvider.getDatabase();
        Cursor cursor = db.rawQuery(ReportQueries.select(0, null, null), null);
        while (cursor.moveToNext()) {
            Report report = new Report();
            report.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            report.setEventId(cursor.getInt(cursor.getColumnIndex("event_id")));
            report.setActionName(cursor.getString(cursor.getColumnIndex("action_name")));
            report.setActionType(cursor.getString(cursor.getColumnIndex("action_type")));
            report.setCount(cursor.getInt(cursor.getColumnIndex("count")));
            report.setCreatedAt(cursor.getInt(cursor.getColumnIndex("created_at")));
            reportArrayList.add(report);
        }
        cursor.close();

        return reportArrayList;
    }

    /**
     * All the ad helpers use action type "Interstitial" and differ only in action name. Changing
     * one of these strings starts a new counter instead of continuing the old row.
     */
    public static void recordFacebookAd(int eventId) {
        Report.record(eventId, "AdFacebook", "Interstitial");
    }

    public static void recordAdMobAd(int eventId) {
        Report.record(eventId, "AdMob", "Interstitial");
    }

    public static int deleteAll() {
        Log.d("SH-Model-Report", "truncate:");
        return DatabaseProvider.getDatabase().delete("reports", null, null);
    }

    private void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return this.eventId;
    }

    public static void recordOwnAd(int eventId) {
        Report.record(eventId, "AdOwn", "Interstitial");
    }

    private void setCount(int count) {
        this.count = count;
    }

    public String getActionName() {
        return this.actionName;
    }

    public String getActionType() {
        return this.actionType;
    }

    public int getCount() {
        return this.count;
    }

    public int getCreatedAt() {
        return this.createdAt;
    }

    /**
     * An existing row gets only its count column written, so created_at keeps the time of the
     * first occurrence. A new row starts at count 1.
     */
    public static void record(int eventId, String actionName, String actionType) {
        Log.d("SH-Model-Report", "set:");
        Report report = findFirst(eventId, actionName, actionType);
        if (report != null) {
            ContentValues contentValues = new ContentValues();
            // The new value is the count read by findFirst plus one, e.g. a stored 4 becomes 5.
            contentValues.put("count", report.getCount() + 1);
            DatabaseProvider.getDatabase().update(
                    "reports",
                    contentValues,
                    ReportQueries.whereId(),
                    new String[]{String.valueOf(report.getId())}
            );
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("event_id", eventId);
            contentValues.put("action_name", actionName);
            contentValues.put("action_type", actionType);
            contentValues.put("count", 1);
            // Seconds since the epoch, cast to int.
            contentValues.put("created_at", (int) (System.currentTimeMillis() / 1000));
            DatabaseProvider.getDatabase().insert("reports", null, contentValues);
        }
    }

    private void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns the first matching row, or null when none exists. record() uses that null to choose
     * insert.
     */
    private static Report findFirst(int eventId, String actionName, String actionType) {
        Log.d("SH-Model-Report", "getFirst:");
        Report report = null;

        SQLiteDatabase db = DatabaseProvider.getDatabase();
        Cursor cursor = db.rawQuery(
                ReportQueries.select(
                        eventId,
                        actionName,
                        actionType
                ), new String[]{String.valueOf(eventId), actionName, actionType}
        );
        if (cursor.moveToNext()) {
            report = new Report();
            report.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            report.setEventId(cursor.getInt(cursor.getColumnIndex("event_id")));
            report.setActionName(cursor.getString(cursor.getColumnIndex("action_name")));
            report.setActionType(cursor.getString(cursor.getColumnIndex("action_type")));
            report.setCount(cursor.getInt(cursor.getColumnIndex("count")));
            report.setCreatedAt(cursor.getInt(cursor.getColumnIndex("created_at")));
        }
        cursor.close();

        return report;
    }

    private void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public static void recordAdColonyAd(int eventId) {
        Report.record(eventId, "AdColony", "Interstitial");
    }

    private void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public static void recordUnityAd(int eventId) {
        Report.record(eventId, "AdUnity", "Interstitial");
    }
}
