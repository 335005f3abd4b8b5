/*
 * Finds the source rows of one configuration group in the package by file name, under a folder
 * named after the group.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;

import java.util.Map;

/**
 * Reads from the delta package what the source side holds for the changed items of one
 * configuration group.
 */
public class ConfigurationSettingGroupDeltaContentProvider {

    private final String deltaRootPath;

    /**
     * Used as the folder name within the package root.
     */
    private final String groupName;

    /**
     * The group's delta is not needed: the source's rows are read from the package by file name.
     */
    public ConfigurationSettingGroupDeltaContentProvider(String deltaRootPath, String groupName,
            Map<String, ConfigurationItemGroupExtended> groupDelta) {
        this.deltaRootPath = deltaRootPath;
        this.groupName = groupName;
    }

    /**
     * Reads &lt;GROUP&gt;/&lt;fileName&gt;.yml: the source's row, or null when the source lacks it.
     */
    public ConfigurationItemGroup getTargetConfigurationByFileName(String fileName) {
        // For group G and file F this reads G/F.yml under the root; the same path rule applies to
        // every file of the group.
        return ConfigurationDeltaContentProvider.read(deltaRootPath, groupName + "/" + fileName + ".yml");
    }
}
