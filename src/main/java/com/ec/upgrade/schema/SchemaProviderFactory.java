/*
 * Declares the single call that hands out a DatabaseSchemaProvider.
 */
package com.ec.upgrade.schema;

/**
 * Makes the provider that reads a schema.
 */
public interface SchemaProviderFactory {

    DatabaseSchemaProvider create();
}
