/*
 * Immutable pair of user name and configured url, built by Database.getConnectionInfo; it holds no
 * password.
 */
package com.ec.upgrade.infrastructure;

/**
 * The user and configured url that a database was reached with.
 */
public class ConnectionInfo {

    private final String user;

    private final String url;

    public ConnectionInfo(String user, String url) {
        this.user = user;
        this.url = url;
    }

    public String getUser() {
        return user;
    }

    public String getUrl() {
        return url;
    }
}
