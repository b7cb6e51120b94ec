package com.bribedex.sys.helper.database.sql;

public class ContactQueries {
    public static String whereId() {
        return "_id = ?";
    }

    public static String selectActive() {
        return "SELECT * FROM contacts WHERE active = 1";
    }

    /**
     * Takes the identity as its one argument, and the version as a second one unless it is -1,
     * which matches any version.
     */
    public static String selectByIdentity(long identity, int version) {
        return "SELECT * FROM contacts WHERE identity = ?" + (version == -1 ? "" : " AND version = ?");
    }
}
