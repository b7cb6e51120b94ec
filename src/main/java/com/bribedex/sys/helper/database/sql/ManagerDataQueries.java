package com.bribedex.sys.helper.database.sql;

public class ManagerDataQueries {
    public static String select() {
        return "SELECT * FROM manager_data";
    }

    public static String whereId() {
        return "_id = ?";
    }
}
