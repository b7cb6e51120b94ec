package com.bribedex.sys.helper.database.sql;

public class LogSdkQueries {
    public static String selectAll() {
        return "SELECT * FROM logs";
    }

    /**
     * Takes type and code as arguments, then the message unless it is null, which matches a null
     * error column.
     */
    public static String select(int type, int code, String message) {
        return "SELECT * FROM logs WHERE type_log_sdk_id = ? AND code = ? AND error " + (message == null ? "IS NULL" : "= ?");
    }
}
