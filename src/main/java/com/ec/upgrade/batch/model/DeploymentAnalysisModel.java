/*
 * Holds the results of a deployment analysis: the schema, the target configuration, the
 * configuration delta, per-group violation results and a list of string pairs. Each collection
 * setter first empties and drops the collection it held before, and reset does this for all four
 * collections and clears the schema, so references obtained earlier from the getters end up empty.
 * Queries report whether a delta or any violation exists and which delta entries still need
 * building.
 */
package com.ec.upgrade.batch.model;

import com.ec.upgrade.deploy.model.ConfigurationDataGroupViolationResult;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationItemStatus;
import com.ec.upgrade.schema.model.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.lang3.tuple.Pair;

/**
 * This class represents the result of deployment analysis process
 */

public class DeploymentAnalysisModel {
    private Schema schema;
    private Map<String, ConfigurationItemGroup> targetConfiguration;
    private Map<String, ConfigurationItemGroupExtended> delta;
    /**
     * Sorted by key; a null value for a key is allowed and counts as no violation.
     */
    private SortedMap<String, ConfigurationDataGroupViolationResult> analysisResult;
    private List<Pair<String, String>> relations;

    public Schema getSchema() {
        return schema;
    }

    public void setSchema(Schema schema) {
        this.schema = schema;
    }

    public Map<String, ConfigurationItemGroup> getTargetConfiguration() {
        return targetConfiguration;
    }

    public void setTargetConfiguration(Map<String, ConfigurationItemGroup> targetConfiguration) {
        // The old map is cleared in place before the new one is stored, so passing the map that is
        // already held leaves it empty.
        resetTargetConfigurations();
        this.targetConfiguration = targetConfiguration;
    }

    /**
     * After this call, every getter returns null, hasDelta and hasViolations return false, and
     * getToBuildClassNames returns an empty list.
     */
    public void reset() {
        resetRelations();
        resetAnalysisResult();
        resetDelta();
        resetTargetConfigurations();
        this.schema = null;
    }

    private void resetTargetConfigurations() {
        if (targetConfiguration != null) {
            targetConfiguration.clear();
        }
        targetConfiguration = null;
    }

    private void resetDelta() {
        if (delta != null) {
            delta.clear();
        }
        delta = null;
    }

    private void resetAnalysisResult() {
        if (analysisResult != null) {
            analysisResult.clear();
        }
        analysisResult = null;
    }

    private void resetRelations() {
        if (relations != null) {
            relations.clear();
        }
        relations = null;
    }

    public List<Pair<String, String>> getRelations() {
        return relations;
    }

    public void setRelations(List<Pair<String, String>> relations) {
        resetRelations();
        this.relations = relations;
    }

    public Map<String, ConfigurationItemGroupExtended> getDelta() {
        return delta;
    }

    public boolean hasDelta() {
        boolean result = false;
        if (delta != null && !delta.isEmpty()) {
            result = true;
        }
        return result;
    }

    public List<String> getToBuildClassNames() {
        List<String> result = new ArrayList<>();
        if (delta != null) {
            for (Map.Entry<String, ConfigurationItemGroupExtended> deltaEntry : delta.entrySet()) {
                // Entries with status DELETED are skipped, and every other status is kept; names
                // come in the delta map's own iteration order.
                if (deltaEntry.getValue().getStatus() != ConfigurationItemStatus.DELETED) {
                    result.add(deltaEntry.getKey());
                }
            }
        }
        return result;
    }

    public void setDelta(Map<String, ConfigurationItemGroupExtended> delta) {
        resetDelta();
        this.delta = delta;
    }

    public SortedMap<String, ConfigurationDataGroupViolationResult> getAnalysisResult() {
        return analysisResult;
    }

    /**
     * Stops at the first group that reports a violation; a missing or empty result gives false.
     */
    public boolean hasViolations() {
        boolean hasViolations = false;
        if (analysisResult != null && !analysisResult.isEmpty()) {
            for (Map.Entry<String, ConfigurationDataGroupViolationResult> result : analysisResult.entrySet()) {
                if (result.getValue() != null && result.getValue().hasViolation()) {
                    hasViolations = true;
                    break;
                }
            }
        }
        return hasViolations;
    }

    public void setAnalysisResult(SortedMap<String, ConfigurationDataGroupViolationResult> analysisResult) {
        resetAnalysisResult();
        this.analysisResult = analysisResult;
    }
}
