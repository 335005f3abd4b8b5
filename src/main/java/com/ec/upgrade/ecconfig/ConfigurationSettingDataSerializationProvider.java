/*
 * Specialises the YAML provider for the settings map, overriding only deserialize so that callers
 * get a map sorted by bundle key.
 */
package com.ec.upgrade.ecconfig;

import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;
import com.ec.upgrade.infrastructure.YamlSerializationProvider;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Writes and reads the configuration settings (ConfigurationSettings.yml of the working directory
 * and of a delta): the bundles keyed by name, each tagged with its class.
 */
public class ConfigurationSettingDataSerializationProvider extends YamlSerializationProvider<SortedMap<String, ConfigurationSettingBundle>> {

    /**
     * The bundles in key order; YAML reads a mapping as an insertion ordered map.
     */
    @Override
    @SuppressWarnings("unchecked")
    public SortedMap<String, ConfigurationSettingBundle> deserialize(String content) {
        // The cast through Object only satisfies the compiler. The TreeMap copy orders bundles in
        // natural String order; for example, B comes before a because upper case sorts first.
        return new TreeMap<>((Map<String, ConfigurationSettingBundle>) (Object) super.deserialize(content));
    }
}
