/*
 * Runs one query for the version description on each call and wraps the result in an ECVersion.
 * The inner class has no setter, so only the provider fills it.
 */
package com.ec.upgrade.ecconfig;

import com.ec.upgrade.infrastructure.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the application version that a database is at from CTRL_DB_VERSION.
 */
public class ECVersionProvider {

    private final Database database;

    public ECVersionProvider(Database database) {
        this.database = database;
    }

    /**
     * A table without rows gives a version with no description.
     */
    public ECVersion getECVersion() throws SQLException {
        ECVersion version = new ECVersion();
        try (PreparedStatement ps = database.getConnection().prepareStatement("SELECT DESCRIPTION FROM CTRL_DB_VERSION");
                ResultSet rs = ps.executeQuery()) {
            // Only the first row is read. The query has no ORDER BY, so the row order sets which
            // description is used when there are several.
            if (rs.next()) {
                version.description = rs.getString(1);
            }
        }
        return version;
    }

    public static class ECVersion {

        private String description;

        public String getDescription() {
            return description;
        }
    }
}
