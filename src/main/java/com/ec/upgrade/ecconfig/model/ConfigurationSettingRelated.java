package com.ec.upgrade.ecconfig.model;

/**
 * A table or view whose rows belong to the rows of a configuration group's main table.
 */
public class ConfigurationSettingRelated extends ConfigurationSetting {
}
