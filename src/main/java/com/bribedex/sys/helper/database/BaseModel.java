package com.bribedex.sys.helper.database;

/**
 * An id of 0 means the row is not stored yet. Subclasses insert when it is 0 and otherwise update
 * the row with this id.
 */
abstract class BaseModel {
    int id;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
