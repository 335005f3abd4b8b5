package com.ec.upgrade.schema;

import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.model.Schema;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Reads from the database the tables and views behind the configuration groups that the
 * configuration settings name.
 */
public class ConfigurationSettingSchemaProvider {

    private final Database database;

    private final Map<String, ConfigurationSettingBundle> configuration;

    public ConfigurationSettingSchemaProvider(Database database, Map<String, ConfigurationSettingBundle> configuration) {
        this.database = database;
        this.configuration = configuration;
    }

    /**
     * The named tables or views, read as tables with their columns and keys.
     */
    public Schema build(List<String> tablesOrViews) throws SQLException, TimeoutException {
        throw new UnsupportedOperationException("pending: Delta creation, configuration data (DB_OBJECTS=CONFIGURATION)");
    }
}
