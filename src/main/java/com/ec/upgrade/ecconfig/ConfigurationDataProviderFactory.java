package com.ec.upgrade.ecconfig;

import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.exception.TimeoutException;

import java.sql.SQLException;
import java.util.Map;

/**
 * Creates the provider that reads configuration groups from a database.
 */
public interface ConfigurationDataProviderFactory {

    ConfigurationDataProvider create();

    /**
     * Reads configuration groups, keyed by the name of their main row.
     */
    interface ConfigurationDataProvider {

        Map<String, ConfigurationItemGroup> fetchConfigurationData() throws SQLException, TimeoutException;
    }
}
