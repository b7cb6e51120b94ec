package com.bribedex.sys.helper.database.sql;

public class ReportQueries {
    /**
     * select(0, null, null) gives every row. Otherwise the event id, action name and action type
     * are its three arguments.
     */
    public static String select(int eventId, String actionName, String actionType) {
        if (eventId == 0 && actionName == null && actionType == null)
            return "SELECT * FROM reports";
        return "SELECT * FROM reports WHERE event_id = ? AND action_name = ? AND action_type = ?";
    }

    public static String whereId() {
        return "_id = ?";
    }
}
