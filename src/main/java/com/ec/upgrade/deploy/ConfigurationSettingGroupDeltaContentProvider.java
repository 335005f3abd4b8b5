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

    private final String groupName;

    private final Map<String, ConfigurationItemGroupExtended> groupDelta;

    public ConfigurationSettingGroupDeltaContentProvider(String deltaRootPath, String groupName,
            Map<String, ConfigurationItemGroupExtended> groupDelta) {
        this.deltaRootPath = deltaRootPath;
        this.groupName = groupName;
        this.groupDelta = groupDelta;
    }

    /**
     * Reads &lt;GROUP&gt;/&lt;fileName&gt;.yml: the source's row, or null when the source lacks it.
     */
    public ConfigurationItemGroup getTargetConfigurationByFileName(String fileName) {
        return ConfigurationDeltaContentProvider.read(deltaRootPath, groupName + "/" + fileName + ".yml");
    }
}
