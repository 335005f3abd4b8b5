/*
 * Records one named configuration difference whose status is fixed when it is built from the row's
 * ConfigurationItemGroupExtended delta. Both fields are final, and only getters follow.
 */
package com.ec.upgrade.diff.model;

import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationItemStatus;

/**
 * One configuration row that differs between source and target within its group (or, as a
 * ClassConfigurationDiff, one class), with how it differs.
 */
public class ConfigurationSettingDiff {

    private final String name;
    private final ConfigurationItemStatus status;

    /**
     * The difference that the delta of a row records: a row whose related rows changed counts as
     * modified.
     */
    public ConfigurationSettingDiff(String name, ConfigurationItemGroupExtended delta) {
        this.name = name;
        // The delta must not be null, because getStatus is called on it. Any status other than
        // UNDEFINED is kept as given.
        this.status = delta.getStatus() == ConfigurationItemStatus.UNDEFINED ? ConfigurationItemStatus.MODIFIED : delta.getStatus();
    }

    public String getName() {
        return name;
    }

    public ConfigurationItemStatus getStatus() {
        return status;
    }
}
