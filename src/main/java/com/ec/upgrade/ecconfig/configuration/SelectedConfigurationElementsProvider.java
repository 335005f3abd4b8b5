package com.ec.upgrade.ecconfig.configuration;

import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;

import java.util.List;
import java.util.SortedMap;

/**
 * Keeps, of the configuration settings, the bundles and groups that are selected and have
 * differences.
 */
public class SelectedConfigurationElementsProvider {

    public SortedMap<String, ConfigurationSettingBundle> processGroupsToInclude(List<String> selections,
            SortedMap<String, ConfigurationSettingBundle> configuration, List<String> groupsHavingDifferences) {
        throw new UnsupportedOperationException("pending: Delta creation, configuration data (DB_OBJECTS=CONFIGURATION)");
    }
}
