/*
 * Keeps the credentials of one account and a single JDBC connection that every statement reuses.
 * getConnection opens the connection on first use, and opens a new one whenever the kept one is
 * closed, using the url each subclass builds in getJdbcUrl. executeUpdate prepares its statements
 * on that same connection.
 */
package com.ec.upgrade.infrastructure;

import com.ec.upgrade.exception.TimeoutException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLTimeoutException;
import java.util.Collections;
import java.util.List;

/**
 * One database account, reached through JDBC. The connection is opened by testConnection and kept
 * for every later statement.
 */
public abstract class Database {

    private final String user;

    /**
     * Kept so getConnection can reopen the connection after it has been closed.
     */
    private final String password;

    private final String configuredUrl;

    private Connection connection;

    private DatabaseSessionInfo currentSessionInfo;

    protected Database(String user, String password, String configuredUrl) {
        this.user = user;
        this.password = password;
        this.configuredUrl = configuredUrl;
    }

    /**
     * The JDBC url built from the configured one.
     */
    protected abstract String getJdbcUrl();

    /**
     * Opens the connection. A refused connection answers false; the reason is not kept.
     */
    public boolean testConnection() throws SQLException {
        try {
            getConnection();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public Connection getConnection() throws SQLException {
        // isClosed is asked only when a connection exists; the short-circuit keeps it from being
        // called on null.
        if (connection == null || connection.isClosed()) {
            connection = java.sql.DriverManager.getConnection(getJdbcUrl(), user, password);
        }
        return connection;
    }

    public ConnectionInfo getConnectionInfo() {
        // Reports the configured url, not the JDBC url built from it, and leaves the password out.
        return new ConnectionInfo(user, configuredUrl);
    }

    public void setCurrentSessionInfo(DatabaseSessionInfo currentSessionInfo) {
        this.currentSessionInfo = currentSessionInfo;
    }

    public int executeUpdate(String statement) throws SQLException {
        return executeUpdate(statement, Collections.emptyList());
    }

    /**
     * Runs one statement with its values bound in order, and returns the number of rows it
     * changed. A statement that times out raises TimeoutException.
     */
    public int executeUpdate(String statement, List<Object> params) throws SQLException {
        // The try block closes the statement after each call but leaves the shared connection
        // open.
        try (PreparedStatement ps = getConnection().prepareStatement(statement)) {
            for (int i = 0; i < params.size(); i++) {
                // JDBC parameters are numbered from 1, so params.get(0) binds to the first '?'.
                ps.setObject(i + 1, params.get(i));
            }
            return ps.executeUpdate();
        } catch (SQLTimeoutException e) {
            throw new TimeoutException(e.getMessage(), e);
        }
    }
}
