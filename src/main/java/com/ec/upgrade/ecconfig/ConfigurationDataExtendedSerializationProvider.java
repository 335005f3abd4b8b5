package com.ec.upgrade.ecconfig;

import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.infrastructure.YamlSerializationProvider;

import java.util.Map;

/**
 * Writes and reads a configuration delta (ClassDefinitionDelta.yml, <GROUP>.yml): the changed
 * groups keyed by name, each with its status and the status of its changed related rows.
 */
public class ConfigurationDataExtendedSerializationProvider extends YamlSerializationProvider<Map<String, ConfigurationItemGroupExtended>> {
}
