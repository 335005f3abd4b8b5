/*
 * Makes a new DatabaseSchemaProvider on each create call; all providers from one factory read
 * through the database given at construction.
 */
package com.ec.upgrade.schema;

import com.ec.upgrade.infrastructure.Database;

/**
 * Makes providers that read the schema of the given database.
 */
public class DatabaseSchemaProviderFactory implements SchemaProviderFactory {

    private final Database database;

    public DatabaseSchemaProviderFactory(Database database) {
        this.database = database;
    }

    @Override
    public DatabaseSchemaProvider create() {
        return new DatabaseSchemaProvider(database);
    }
}
