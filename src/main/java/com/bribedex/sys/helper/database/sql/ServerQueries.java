package com.bribedex.sys.helper.database.sql;

public class ServerQueries {
    public static String select() {
        return "SELECT * FROM server";
    }

    public static String whereId() {
        return "_id = ?";
    }
}
