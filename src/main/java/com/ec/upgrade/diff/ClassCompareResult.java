/*
 * Returned by ClassConfigurationCompareExecutor.execute, this bundles the list of differences with
 * the source and target maps it was computed from. A later step can reuse those maps without
 * reading the databases again.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.ClassConfigurationDiff;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The outcome of one class configuration comparison: the differences, and the source and target
 * configurations keyed by class name.
 */
public class ClassCompareResult {

    /**
     * The fields are final but hold the caller's objects. Only the differences getter copies; the
     * two maps are handed out as they are.
     */
    private final List<ClassConfigurationDiff> differences;
    private final Map<String, ConfigurationItemGroup> sourceConfiguration;
    private final Map<String, ConfigurationItemGroup> targetConfiguration;

    public ClassCompareResult(List<ClassConfigurationDiff> differences,
            Map<String, ConfigurationItemGroup> sourceConfiguration,
            Map<String, ConfigurationItemGroup> targetConfiguration) {
        this.differences = differences;
        this.sourceConfiguration = sourceConfiguration;
        this.targetConfiguration = targetConfiguration;
    }

    /**
     * Each call returns a new ArrayList, so a caller that keeps one list of differences and
     * another of checked items gets two independent lists. Null when no differences were given.
     */
    public List<ClassConfigurationDiff> getDifferences() {
        // The copy is shallow: the ClassConfigurationDiff objects themselves are shared between
        // lists.
        return differences == null ? null : new ArrayList<>(differences);
    }

    public Map<String, ConfigurationItemGroup> getSourceConfiguration() {
        return sourceConfiguration;
    }

    public Map<String, ConfigurationItemGroup> getTargetConfiguration() {
        return targetConfiguration;
    }
}
