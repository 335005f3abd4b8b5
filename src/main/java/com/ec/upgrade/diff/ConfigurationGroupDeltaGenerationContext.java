/*
 * Plain mutable holder that carries the three inputs of a configuration data delta from the code
 * that gathers them to the code that writes it; nothing is computed here, nothing checks the
 * values, and each field stays null until its setter is called.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.ConfigurationSettingDiff;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;
import com.ec.upgrade.schema.model.Schema;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * What a configuration data delta is generated from: the schema of the configuration tables, the
 * differences per group, and the selected configuration bundles in key order.
 */
public class ConfigurationGroupDeltaGenerationContext {

    private Schema schema;
    private Map<String, List<ConfigurationSettingDiff>> differences;
    /**
     * Because this is a SortedMap, iterating the bundles follows key order, whatever order they
     * were put in.
     */
    private SortedMap<String, ConfigurationSettingBundle> configurations;

    public Schema getSchema() {
        return schema;
    }

    public void setSchema(Schema schema) {
        this.schema = schema;
    }

    public Map<String, List<ConfigurationSettingDiff>> getDifferences() {
        return differences;
    }

    public void setDifferences(Map<String, List<ConfigurationSettingDiff>> differences) {
        this.differences = differences;
    }

    public SortedMap<String, ConfigurationSettingBundle> getConfigurations() {
        return configurations;
    }

    public void setConfigurations(SortedMap<String, ConfigurationSettingBundle> configurations) {
        this.configurations = configurations;
    }
}
