package com.ec.upgrade.deploy;

/**
 * Adjusts the intent of one configuration group's delta items to what the target actually holds.
 */
public class ConfigurationSettingModifyDeltaIntent {

    private final ConfigurationSettingGroupDeltaContentProvider contentProvider;

    private final String groupName;

    public ConfigurationSettingModifyDeltaIntent(ConfigurationSettingGroupDeltaContentProvider contentProvider,
            String groupName) {
        this.contentProvider = contentProvider;
        this.groupName = groupName;
    }
}
