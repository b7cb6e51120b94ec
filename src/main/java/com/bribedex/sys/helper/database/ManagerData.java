package com.bribedex.sys.helper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bribedex.sys.helper.database.sql.DatabaseProvider;
import com.bribedex.sys.helper.database.sql.ManagerDataQueries;

/**
 * Two flags kept in "manager_data". Both are false unless set.
 */
public class ManagerData extends BaseModel {
    private boolean afterPowerOn;
    private boolean immediately;

    public ManagerData() {
        immediately = false;
        afterPowerOn = false;
    }

    /**
     * Reads only the first row the query yields, and returns null when the table is empty.
     */
    public static ManagerData load() {
        Log.d("SH-Model-ManagData", "get:");

        ManagerData managerData = null;

        SQLiteDatabase db = DatabaseProvider.getDatabase();
        Cursor cursor = db.rawQuery(ManagerDataQueries.select(), null);
        if (cursor.moveToNext()) {
            managerData = new ManagerData();
            managerData.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            // Only a stored 1 reads as true.
            managerData.setImmediately(cursor.getInt(cursor.getColumnIndex("immediately")) == 1);
            managerData.setAfterPowerOn(cursor.getInt(cursor.getColumnIndex("after_power_on")) == 1);
        }

        cursor.close();

        return managerData;
    }

    /**
     * The null where clause removes every row of the table.
     */
    public static int deleteAll() {
        Log.d("SH-Model-ManagData", "truncate:");
        return DatabaseProvider.getDatabase().delete("manager_data", null, null);
    }

    public boolean isAfterPowerOn() {
        return afterPowerOn;
    }

    public boolean isImmediately() {
        return immediately;
    }

    public long save() {
        Log.d("SH-Model-ManagData", "save:");
        ContentValues contentValues = new ContentValues();
        contentValues.put("immediately", immediately);
        contentValues.put("after_power_on", afterPowerOn);
        if (getId() == 0) {
            return DatabaseProvider.getDatabase().insert("manager_data", null, contentValues);
        } else {
            return DatabaseProvider.getDatabase().update("manager_data", contentValues, ManagerDataQueries.whereId(), new String[]{String.valueOf(getId())});
        }
    }

    /**
     * Always builds a new object with id 0, so every call inserts another row. Earlier rows stay
     * until deleteAll() runs, and load() returns whichever row the query yields first.
     */
    public static void store(boolean immediately, boolean afterPowerOn) {
        Log.d("SH-Model-ManagData", "set:");
        ManagerData managerData = new ManagerData();
        managerData.setImmediately(immediately);
        managerData.setAfterPowerOn(afterPowerOn);
        managerData.save();
    }

    public void setAfterPowerOn(boolean afterPowerOn) {
        this.afterPowerOn = afterPowerOn;
    }

    public void setImmediately(boolean immediately) {
        this.immediately = immediately;
    }
}
