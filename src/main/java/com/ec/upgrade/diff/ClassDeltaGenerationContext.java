/*
 * Holds references to two configuration maps, keyed by class name, without copying them. Changes
 * made to those maps later show through. ClassDeltaContentGenerator.generate compares source
 * against target and writes the source side of every changed class.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;

import java.util.Map;

/**
 * The source and target class configurations, keyed by class name, that a class delta is
 * generated from.
 */
public class ClassDeltaGenerationContext {

    private final Map<String, ConfigurationItemGroup> sourceConfiguration;
    private final Map<String, ConfigurationItemGroup> targetConfiguration;

    public ClassDeltaGenerationContext(Map<String, ConfigurationItemGroup> sourceConfiguration,
            Map<String, ConfigurationItemGroup> targetConfiguration) {
        this.sourceConfiguration = sourceConfiguration;
        this.targetConfiguration = targetConfiguration;
    }

    public Map<String, ConfigurationItemGroup> getSourceConfiguration() {
        return sourceConfiguration;
    }

    public Map<String, ConfigurationItemGroup> getTargetConfiguration() {
        return targetConfiguration;
    }
}
