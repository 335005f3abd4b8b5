package com.ec.upgrade.ecconfig;

import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.model.Schema;

/**
 * Creates the provider that reads the class configuration of a database: one group per class,
 * keyed by class name, with its rows in the class configuration tables of the schema.
 */
public class ClassConfigurationDataProviderFactory implements ConfigurationDataProviderFactory {

    private final Database database;
    private final Schema schema;

    public ClassConfigurationDataProviderFactory(Database database, Schema schema) {
        this.database = database;
        this.schema = schema;
    }

    @Override
    public ConfigurationDataProvider create() {
        throw new UnsupportedOperationException("pending: Delta creation, class configuration (DB_OBJECTS=CLASS)");
    }
}
