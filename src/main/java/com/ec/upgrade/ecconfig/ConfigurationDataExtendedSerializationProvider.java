package com.ec.upgrade.ecconfig;

import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.infrastructure.SerializationProvider;

import java.util.Map;

/**
 * Writes and reads a configuration delta (ClassDefinitionDelta.yml, <GROUP>.yml): the changed
 * groups keyed by name, each with its status and the status of its changed related rows.
 */
public class ConfigurationDataExtendedSerializationProvider implements SerializationProvider<Map<String, ConfigurationItemGroupExtended>> {

    @Override
    public String serialize(Map<String, ConfigurationItemGroupExtended> content) {
        throw new UnsupportedOperationException("pending: Delta creation, class configuration (DB_OBJECTS=CLASS)");
    }

    @Override
    public Map<String, ConfigurationItemGroupExtended> deserialize(String content) {
        throw new UnsupportedOperationException("pending: Delta creation, class configuration (DB_OBJECTS=CLASS)");
    }
}
