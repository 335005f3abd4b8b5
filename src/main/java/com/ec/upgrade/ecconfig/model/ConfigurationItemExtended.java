/*
 * Adds to a row the delta status that ConfigurationItemGroupExtended.compare sets on each related
 * row it lists.
 */
package com.ec.upgrade.ecconfig.model;

/**
 * A configuration row of a delta: the row with its delta status.
 */
public class ConfigurationItemExtended extends ConfigurationItem {

    private ConfigurationItemStatus status = ConfigurationItemStatus.UNDEFINED;

    public ConfigurationItemStatus getStatus() {
        return status;
    }

    public void setStatus(ConfigurationItemStatus status) {
        this.status = status;
    }
}
