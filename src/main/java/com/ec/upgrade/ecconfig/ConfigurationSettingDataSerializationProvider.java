package com.ec.upgrade.ecconfig;

import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;
import com.ec.upgrade.infrastructure.SerializationProvider;

import java.util.SortedMap;

/**
 * Writes and reads the configuration settings of a delta (ConfigurationSettings.yml): the
 * bundles keyed by name.
 */
public class ConfigurationSettingDataSerializationProvider implements SerializationProvider<SortedMap<String, ConfigurationSettingBundle>> {

    @Override
    public String serialize(SortedMap<String, ConfigurationSettingBundle> content) {
        throw new UnsupportedOperationException("pending: Delta creation, configuration data (DB_OBJECTS=CONFIGURATION)");
    }

    @Override
    public SortedMap<String, ConfigurationSettingBundle> deserialize(String content) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }
}
