/*
 * Binds the class configuration intent adjustment to one configuration group, handing the parent
 * this provider's target configuration lookup by file name as its row source.
 */
package com.ec.upgrade.deploy;

/**
 * Adjusts the intent of one configuration group's delta items to what the target actually holds,
 * by the rules of the class configuration, reading the source's rows by file name.
 */
public class ConfigurationSettingModifyDeltaIntent extends ClassConfigurationModifyDeltaIntent {

    public ConfigurationSettingModifyDeltaIntent(ConfigurationSettingGroupDeltaContentProvider contentProvider,
            String groupName) {
        super(contentProvider::getTargetConfigurationByFileName);
    }
}
