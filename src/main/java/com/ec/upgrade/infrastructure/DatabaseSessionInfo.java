/*
 * Mutable holder of a single delta tag name, which Database.setCurrentSessionInfo stores.
 */
package com.ec.upgrade.infrastructure;

/**
 * The name of the delta being deployed, which deployment sets on the target database for the
 * session. The database keeps it; no statement reads it.
 */
public class DatabaseSessionInfo {

    private String deltaTagName;

    public String getDeltaTagName() {
        return deltaTagName;
    }

    public void setDeltaTagName(String deltaTagName) {
        this.deltaTagName = deltaTagName;
    }
}
