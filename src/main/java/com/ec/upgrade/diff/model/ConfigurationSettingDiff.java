package com.ec.upgrade.diff.model;

import com.ec.upgrade.ecconfig.model.ConfigurationItemStatus;

/**
 * One configuration row that differs between source and target within its group, with how it
 * differs.
 */
public class ConfigurationSettingDiff {

    private final String name;
    private final ConfigurationItemStatus status;

    public ConfigurationSettingDiff(String name, ConfigurationItemStatus status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public ConfigurationItemStatus getStatus() {
        return status;
    }
}
