package com.ec.upgrade.infrastructure;

/**
 * Tags the statements of a deployment session with the name of the delta being deployed.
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
