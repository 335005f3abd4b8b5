package com.ec.upgrade.ecconfig;

import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.infrastructure.SerializationProvider;

import java.util.Map;

/**
 * Writes and reads the configuration groups of a target state, keyed by name.
 */
public class ConfigurationItemGroupSerializationProvider implements SerializationProvider<Map<String, ConfigurationItemGroup>> {

    @Override
    public String serialize(Map<String, ConfigurationItemGroup> content) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }

    @Override
    public Map<String, ConfigurationItemGroup> deserialize(String content) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }
}
