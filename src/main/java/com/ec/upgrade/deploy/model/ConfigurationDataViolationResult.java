/*
 * A mutable result for one configuration item: a label, a grade and ordered key values.
 * ConfigurationDataGroupViolationResult builds on it.
 */
package com.ec.upgrade.deploy.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The violation found for one configuration item of the delta, identified by its key values.
 */
public class ConfigurationDataViolationResult {

    private String label;

    /**
     * Starting at NONE means a fresh result reports no violation until a grade is set.
     */
    private ViolationType violationType = ViolationType.NONE;

    /**
     * Key column values of the item, keyed by column name.
     */
    private Map<String, Object> keys = new LinkedHashMap<>();

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ViolationType getViolationType() {
        return violationType;
    }

    public void setViolationType(ViolationType violationType) {
        this.violationType = violationType;
    }

    public Map<String, Object> getKeys() {
        return keys;
    }

    public void setKeys(Map<String, Object> keys) {
        this.keys = keys;
    }

    /**
     * True when the item carries a violation other than NONE.
     */
    public boolean hasViolation() {
        // A null grade, which setViolationType allows, counts as no violation, just as NONE does.
        // WARN, MINOR and MAJOR all count.
        return violationType != null && violationType != ViolationType.NONE;
    }
}
