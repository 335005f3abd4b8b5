package com.ec.upgrade.ecconfig.model;

/**
 * A configuration group of a delta: the group with its delta status. Its related rows are
 * ConfigurationItemExtended, each with its own status.
 */
public class ConfigurationItemGroupExtended extends ConfigurationItemGroup {

    private ConfigurationItemStatus status = ConfigurationItemStatus.UNDEFINED;

    public ConfigurationItemStatus getStatus() {
        return status;
    }

    public void setStatus(ConfigurationItemStatus status) {
        this.status = status;
    }
}
