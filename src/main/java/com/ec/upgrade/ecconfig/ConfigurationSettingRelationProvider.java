package com.ec.upgrade.ecconfig;

import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;

import java.util.List;
import java.util.SortedMap;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Orders configuration groups so that a group comes after the groups it refers to, and gives the
 * relations between the tables of a group.
 */
public class ConfigurationSettingRelationProvider {

    private final SortedMap<String, ConfigurationSettingBundle> bundles;

    public ConfigurationSettingRelationProvider(SortedMap<String, ConfigurationSettingBundle> bundles) {
        this.bundles = bundles;
    }

    public List<String> getGroupSequenceInSelection(List<String> selection) {
        throw new UnsupportedOperationException("pending: Delta creation, configuration data (DB_OBJECTS=CONFIGURATION)");
    }

    public List<Pair<String, String>> getRelationsInGroup(String groupName) {
        throw new UnsupportedOperationException("pending: Delta creation, configuration data (DB_OBJECTS=CONFIGURATION)");
    }

    public List<Pair<String, String>> getRelationsInGroup(String groupName, boolean forApply) {
        throw new UnsupportedOperationException("pending: Delta creation, configuration data (DB_OBJECTS=CONFIGURATION)");
    }
}
