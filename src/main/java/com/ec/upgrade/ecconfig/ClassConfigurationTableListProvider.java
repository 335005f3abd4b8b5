package com.ec.upgrade.ecconfig;

import com.ec.upgrade.infrastructure.Database;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Lists the class configuration tables that a database holds and the links between them.
 */
public class ClassConfigurationTableListProvider {

    private final Database database;

    public ClassConfigurationTableListProvider(Database database) {
        this.database = database;
    }

    public List<String> getRelatedTables() throws SQLException {
        throw new UnsupportedOperationException("pending: Delta creation, class configuration (DB_OBJECTS=CLASS)");
    }

    public List<Pair<String, String>> getRelatedTableLinks() throws SQLException {
        throw new UnsupportedOperationException("pending: Delta creation, class configuration (DB_OBJECTS=CLASS)");
    }
}
