/*
 * Works from a key-sorted map of configuration bundles and answers two questions by scanning it:
 * which selected groups exist and in what order, and which related tables a group links to.
 * Nothing is cached, so each call walks the bundles again.
 */
package com.ec.upgrade.ecconfig;

import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Orders configuration groups so that a group comes after the groups it refers to, and gives the
 * relations between the tables of a group. The configuration settings list a group after the
 * groups it refers to, bundles in key order.
 */
public class ConfigurationSettingRelationProvider {

    private final SortedMap<String, ConfigurationSettingBundle> bundles;

    public ConfigurationSettingRelationProvider(SortedMap<String, ConfigurationSettingBundle> bundles) {
        this.bundles = bundles;
    }

    /**
     * The selected names that are groups, once each, in the order of the configuration settings.
     */
    public List<String> getGroupSequenceInSelection(List<String> selection) {
        List<String> sequence = new ArrayList<>();
        for (ConfigurationSettingBundle bundle : bundles.values()) {
            for (String group : bundle.getGroups().keySet()) {
                // The order comes from bundle key order and then each bundle's group order, not
                // from the selection. A selected name that no bundle has is dropped, and a group
                // found in several bundles keeps its first place.
                if (selection.contains(group) && !sequence.contains(group)) {
                    sequence.add(group);
                }
            }
        }
        return sequence;
    }

    public List<Pair<String, String>> getRelationsInGroup(String groupName) {
        return getRelationsInGroup(groupName, false);
    }

    /**
     * One pair (group table, related table) for each related table of the group, in the order of
     * the configuration settings; none when no bundle has the group. Rows are read and written
     * along the same relations, so forApply gives the same pairs.
     */
    public List<Pair<String, String>> getRelationsInGroup(String groupName, boolean forApply) {
        List<Pair<String, String>> relations = new ArrayList<>();
        for (ConfigurationSettingBundle bundle : bundles.values()) {
            // Only the first bundle in key order that has the group is used. The break stops a
            // group shared by several bundles from giving duplicate pairs.
            if (bundle.hasGroup(groupName)) {
                for (String related : bundle.findGroupByAnyKey(groupName).getRelated().keySet()) {
                    relations.add(Pair.of(groupName, related));
                }
                break;
            }
        }
        return relations;
    }
}
