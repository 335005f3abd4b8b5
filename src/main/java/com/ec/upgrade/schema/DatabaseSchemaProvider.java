package com.ec.upgrade.schema;

import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.model.Schema;
import com.ec.upgrade.schema.model.SqlCode;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads tables, declared types, views, packages and triggers from the Oracle dictionary of a
 * database.
 */
public class DatabaseSchemaProvider {

    private final Database database;

    public DatabaseSchemaProvider(Database database) {
        this.database = database;
    }

    /**
     * The named tables with their columns, keys, checks and indexes.
     */
    public Schema build(List<String> tables) throws SQLException, TimeoutException {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }

    /**
     * The names of the user declared types.
     */
    public List<String> getTypes() throws SQLException, TimeoutException {
        throw new UnsupportedOperationException("pending: Delta creation, data model: tables and user declared types (DB_OBJECTS=DATAMODEL)");
    }

    /**
     * The names of the views.
     */
    public List<String> getViews() throws SQLException, TimeoutException {
        throw new UnsupportedOperationException("pending: Delta creation, views, packages and triggers (DB_OBJECTS=PVT)");
    }

    /**
     * The names of the packages.
     */
    public List<String> getPackages() throws SQLException, TimeoutException {
        throw new UnsupportedOperationException("pending: Delta creation, views, packages and triggers (DB_OBJECTS=PVT)");
    }

    /**
     * The names of the triggers.
     */
    public List<String> getTriggers() throws SQLException, TimeoutException {
        throw new UnsupportedOperationException("pending: Delta creation, views, packages and triggers (DB_OBJECTS=PVT)");
    }

    /**
     * The head source of each named package.
     */
    public List<SqlCode> buildPackageHead(List<String> packages) throws SQLException {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }

    /**
     * The body source of each named package.
     */
    public List<SqlCode> buildPackageBody(List<String> packages) throws SQLException {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }
}
