package com.ec.upgrade.schema;

public class DatabaseSchemaProviderFactory {
}
