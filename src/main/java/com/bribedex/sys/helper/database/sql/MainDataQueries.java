package com.bribedex.sys.helper.database.sql;

public class MainDataQueries {
    public static String select() {
        return "SELECT * FROM main_data";
    }

    public static String whereId() {
        return "_id = ?";
    }
}
