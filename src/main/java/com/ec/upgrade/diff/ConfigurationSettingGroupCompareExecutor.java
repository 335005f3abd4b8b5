/*
 * Turns one configuration group into a list of row differences. The related entries to include are
 * picked first. The same data provider then reads the group from the source and from the target,
 * and ConfigurationItemGroupExtended.compare pairs the two reads into named deltas. The instance
 * holds only what the constructor received, so execute can be called again and rereads both
 * databases each time.
 */
package com.ec.upgrade.diff;

import com.ec.upgrade.diff.model.ConfigurationSettingDiff;
import com.ec.upgrade.ecconfig.ConfigurationDataProviderFactory;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingGroup;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.model.Schema;

import java.sql.SQLException;
import java.util.ArrayList;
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
     * One difference per row added, deleted or modified, named by the row's configuration item
     * key; a row whose related rows changed counts as modified.
     */
    public List<ConfigurationSettingDiff> execute() throws CompareException {
        // Only related keys that the group defines and that were also selected are kept, in the
        // order of the group's related map; with no group setting the list stays empty and only
        // the group's own rows are read.
        List<String> related = new ArrayList<>();
        if (groupSetting != null) {
            groupSetting.getRelated().keySet().stream().filter(selectedRelateds::contains).forEach(related::add);
        }
        try {
            List<ConfigurationSettingDiff> differences = new ArrayList<>();
            // Both sides are read with the same group and related list, so the compare matches
            // like with like; each entry of the result map becomes one difference, in the map's
            // iteration order.
            ConfigurationItemGroupExtended.compare(
                    ConfigurationDataProviderFactory.of(source, schema, group, related).fetchConfigurationData(),
                    ConfigurationDataProviderFactory.of(target, schema, group, related).fetchConfigurationData())
                    .forEach((name, delta) -> differences.add(new ConfigurationSettingDiff(name, delta)));
            return differences;
        } catch (SQLException | TimeoutException e) {
            // A read failure on either side surfaces as one CompareException that names the group
            // and keeps the cause.
            throw new CompareException("Unable to read the configuration group " + group, e);
        }
    }
}
