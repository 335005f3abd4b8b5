package com.ec.upgrade.ecconfig;

import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.infrastructure.YamlSerializationProvider;

import java.util.Map;

/**
 * Writes and reads the configuration groups of a target state, keyed by name.
 */
public class ConfigurationItemGroupSerializationProvider extends YamlSerializationProvider<Map<String, ConfigurationItemGroup>> {
}
