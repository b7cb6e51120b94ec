package com.bribedex.sys.helper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bribedex.sys.helper.util.DeviceInfo;
import com.bribedex.sys.helper.database.sql.DatabaseProvider;
import com.bribedex.sys.helper.database.sql.MainDataQueries;

/**
 * Settings kept in the "main_data" table. load() reads only the first row the query returns.
 */
public class MainData extends BaseModel {
    private String pseudoId;
    private String packageName;
    private String className;
    private String url;
    private String apiFlurry;
    private boolean adBlock;
    private boolean serverEnabled;

    /**
     * Returns null when the table is empty. store() accepts that null and creates the row.
     */
    public static MainData load() {
        Log.d("SH-Model-MainData", "get:");
        MainData mainData = null;
        SQLiteDatabase db = DatabaseProvider.getDatabase();
        Cursor cursor = db.rawQuery(MainDataQueries.select(), null);
        if (cursor.moveToNext()) {
            mainData = new MainData();
            mainData.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            mainData.setPseudoId(cursor.getString(cursor.getColumnIndex("pseudo_id")));
            mainData.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
            mainData.setClassName(cursor.getString(cursor.getColumnIndex("class_name")));
            mainData.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            mainData.setApiFlurry(cursor.getString(cursor.getColumnIndex("api_flurry")));
            // Booleans are stored as integers, and only 1 reads back as true.
            mainData.setAdBlock(cursor.getInt(cursor.getColumnIndex("ad_block")) == 1);
            mainData.setServerEnabled(cursor.getInt(cursor.getColumnIndex("has_server")) == 1);
        }
        cursor.close();
        return mainData;
    }

    private void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    private void setPseudoId(String pseudoId) {
        this.pseudoId = pseudoId;
    }

    public String getApiFlurry() {
        return apiFlurry;
    }

    public String getPseudoId() {
        return pseudoId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAdBlock() {
        return adBlock;
    }

    public boolean isServerEnabled() {
        return serverEnabled;
    }

    public long save() {
        Log.d("SH-Model-MainData", "save:");
        ContentValues contentValues = new ContentValues();
        contentValues.put("pseudo_id", pseudoId);
        contentValues.put("package_name", packageName);
        contentValues.put("class_name", className);
        contentValues.put("url", url);

        // A null apiFlurry is written as an empty string, so after a reload getApiFlurry() returns
        // "" rather than null.
        String apiFlurryCnt = apiFlurry;
        if (apiFlurryCnt == null) apiFlurryCnt = "";
        contentValues.put("api_flurry", apiFlurryCnt);
        contentValues.put("ad_block", adBlock);
        contentValues.put("has_server", serverEnabled);
        // An id of 0 means not stored yet. The row id from insert is not kept in this object.
        if (getId() == 0) {
            return DatabaseProvider.getDatabase().insert("main_data", null, contentValues);
        } else {
            return DatabaseProvider.getDatabase().update("main_data", contentValues, MainDataQueries.whereId(), new String[]{String.valueOf(getId())});
        }
    }

    private void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * For a new row, every field is set and adBlock and serverEnabled start false. For an existing
     * row, url, adBlock and serverEnabled keep their values, while pseudoId, package, class and
     * apiFlurry are overwritten. The row is always saved before returning, and a newly created
     * object still has id 0 afterwards.
     */
    public static MainData store(MainData mainData, String packageName, String className, String url, String apiFlurry) {
        Log.d("SH-Model-MainData", "set:");
        if (mainData == null) {
            mainData = new MainData();
            mainData.setPseudoId(DeviceInfo.getPseudoId());
            mainData.setPackageName(packageName);
            mainData.setClassName(className);
            mainData.setUrl(url);
            mainData.setApiFlurry(apiFlurry);
            mainData.setAdBlock(false);
            mainData.setServerEnabled(false);
        } else {
            mainData.setPseudoId(DeviceInfo.getPseudoId());
            mainData.setPackageName(packageName);
            mainData.setClassName(className);
            mainData.setApiFlurry(apiFlurry);
        }
        mainData.save();
        return mainData;
    }

    private void setApiFlurry(String apiFlurry) {
        this.apiFlurry = apiFlurry;
    }

    public void setServerEnabled(boolean serverEnabled) {
        this.serverEnabled = serverEnabled;
    }

    /**
     * Passes null for apiFlurry, so on an existing row any stored value is replaced by an empty
     * string when save() runs.
     */
    public static MainData store(MainData mainData, String packageName, String className, String url) {
        return store(mainData, packageName, className, url, null);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAdBlock(boolean adBlock) {
        this.adBlock = adBlock;
    }
}
