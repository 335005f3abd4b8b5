/*
 * Narrows the general configuration reader to the rows that a list of differences names. It builds
 * a provider for one group's table and its related tables, reads every row, then keeps only the
 * keys the differences mention, so the filtering happens in memory.
 */
package com.ec.upgrade.ecconfig;

import com.ec.upgrade.diff.model.ConfigurationSettingDiff;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingGroup;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.model.Schema;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads from a database the rows of one configuration group that the given differences concern.
 */
public class ConfigurationSettingGroupDataProvider {

    private final Schema schema;
    private final Database database;
    private final ConfigurationSettingGroup group;
    private final String groupName;
    private final List<ConfigurationSettingDiff> differences;

    public ConfigurationSettingGroupDataProvider(Schema schema, Database database, ConfigurationSettingGroup group,
            String groupName, List<ConfigurationSettingDiff> differences) {
        this.schema = schema;
        this.database = database;
        this.group = group;
        this.groupName = groupName;
        this.differences = differences;
    }

    /**
     * The group's rows named by the differences, with their related rows, keyed by configuration
     * item key; rows the database lacks are left out.
     */
    public Map<String, ConfigurationItemGroup> fetchConfigurationData() throws SQLException, TimeoutException {
        Map<String, ConfigurationItemGroup> rows = ConfigurationDataProviderFactory
                .of(database, schema, groupName, new ArrayList<>(group.getRelated().keySet())).fetchConfigurationData();
        List<String> names = new ArrayList<>();
        differences.forEach(difference -> names.add(difference.getName()));
        // retainAll on the keySet view removes the other entries from the map itself. A name with
        // no row matches nothing, and duplicate names do no harm.
        rows.keySet().retainAll(names);
        return rows;
    }
}
