package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.ConfigurationSettingDiff;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingGroup;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.model.Schema;

import java.util.List;

/**
 * Compares the rows of one configuration group, its related rows included, between the source and
 * the target.
 */
public class ConfigurationSettingGroupCompareExecutor {

    private final Database source;
    private final Database target;
    private final Schema schema;
    private final String group;
    private final ConfigurationSettingGroup groupSetting;
    private final List<String> selectedRelateds;

    /**
     * groupSetting may be null when no bundle defines the group; selectedRelateds names the
     * related entries selected for comparison.
     */
    public ConfigurationSettingGroupCompareExecutor(Database source, Database target, Schema schema, String group,
            ConfigurationSettingGroup groupSetting, List<String> selectedRelateds) {
        this.source = source;
        this.target = target;
        this.schema = schema;
        this.group = group;
        this.groupSetting = groupSetting;
        this.selectedRelateds = selectedRelateds;
    }

    /**
     * One difference per row added, deleted or modified.
     */
    public List<ConfigurationSettingDiff> execute() throws CompareException {
        throw new UnsupportedOperationException("pending: Delta creation, configuration data (DB_OBJECTS=CONFIGURATION)");
    }
}
