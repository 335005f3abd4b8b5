/*
 * Keeps the state of a configuration analysis: the loaded setting bundles, the selected group, and
 * per-group caches of target states, deltas and analysis results. setConfigBundles is the entry
 * point that fills the model. It rebuilds the relation provider, the ordered list of delta groups
 * and the list of group and related names from the bundles. getGroupSetting and
 * getBundleDisplayText search the bundles in their sorted key order. reset rebuilds the schema,
 * empties the delta and result caches and calls setConfigBundles(null), while the selected group
 * and the target-state cache stay as they are.
 */
package com.ec.upgrade.batch.deployment.model;

import com.ec.upgrade.deploy.model.ConfigurationDataGroupViolationResult;
import com.ec.upgrade.ecconfig.ConfigurationSettingRelationProvider;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingRelated;
import com.ec.upgrade.schema.model.Schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * This class holds the state of the configuration analysis.
 *
 */
public class ConfigurationAnalysisModel
{
    
    /**
     * The configuration schema
     */
    private Schema schema = Schema.buildSchema("CONFIGSCHEMA", "VERSION");
    /**
     * The name of the group currently selected.
     */
    private String selectedGroup = null;
    
    /**
     * The configuration setting bundles keyed by name
     */
    private SortedMap<String, ConfigurationSettingBundle> configBundles = null;
    
    /**
     * Starts with a provider over an empty map, so getRelationProvider returns a usable provider
     * even before any bundles are set; setConfigBundles replaces it on every call.
     */
    private ConfigurationSettingRelationProvider relationProvider = new ConfigurationSettingRelationProvider(new TreeMap<>());
    /**
     * The list of all groups that should be displayed in the 'Delta selection' area
     */
    private List<String> deltaGroups = new ArrayList<>();
    
    /**
     * A cache of the target states keyed by group name.
     */
    private Map<String, Map<String, ConfigurationItemGroup>> targetStates = new HashMap<>();
    
    /**
     * A cache of the deltas keyed by group name.
     */
    private Map<String, Map<String, ConfigurationItemGroupExtended>> deltas = new HashMap<>();
    
    /**
     * The results of the last analysis
     */
    private Map<String, SortedMap<String, ConfigurationDataGroupViolationResult>> analysisResults = new TreeMap<>();
    
    /**
     * Names of all groups and their related tables or views
     */
    private List<String> allTablesOrViews = new ArrayList<>();
    
    public Schema getSchema()
    {
        return schema;
    }
    
    public String getSelectedGroup()
    {
        return selectedGroup;
    }
    
    /**
     * Passes the current selectedGroup, which is null until setSelectedGroup is called, straight
     * to getGroupSetting.
     */
    public ConfigurationSettingGroup getSelectedGroupSetting()
    {
        return getGroupSetting(this.selectedGroup);
    }
    
    /**
     * Walks the bundles in sorted key order and returns the group from the first bundle whose
     * hasGroup accepts the name, or null if none does. configBundles must be non-null, since the
     * loop dereferences it, and after reset it is null again.
     */
    public ConfigurationSettingGroup getGroupSetting(String groupName)
    {
        ConfigurationSettingGroup currentGroup = null;
        for (Map.Entry<String, ConfigurationSettingBundle> bndlEntry : this.configBundles.entrySet())
        {
            if (bndlEntry.getValue().hasGroup(groupName))
            {
                // Only the first matching bundle is asked, so a group name known to two bundles
                // resolves to the one with the smaller bundle key.
                currentGroup = bndlEntry.getValue().findGroupByAnyKey(groupName);
                break;
            }
        }
        return currentGroup;
    }
    
    public void setSelectedGroup(String selectedGroup)
    {
        this.selectedGroup = selectedGroup;
    }
    
    public SortedMap<String, ConfigurationSettingBundle> getConfigBundles()
    {
        return configBundles;
    }
    
    /**
     * Both derived lists are cleared first so repeated calls rebuild them rather than append to
     * them; with null bundles they stay empty and the provider is reset to an empty one.
     */
    public void setConfigBundles(SortedMap<String, ConfigurationSettingBundle> configBundles)
    {
        this.configBundles = configBundles;
        this.deltaGroups.clear();
        this.allTablesOrViews.clear();
        // Collects every group key of every bundle, bundle by bundle in key order, as input for
        // ordering the delta groups.
        List<String> selected = new ArrayList<>();
        if (null != configBundles)
        {
            relationProvider = new ConfigurationSettingRelationProvider(configBundles);
            for (Map.Entry<String, ConfigurationSettingBundle> bndlEntry : this.configBundles.entrySet())
            {
                for (Map.Entry<String, ConfigurationSettingGroup> grpEntry : bndlEntry.getValue().getGroups().entrySet())
                {
                    selected.add(grpEntry.getKey());
                    // Each group name is added before the names of its related entries, and no
                    // duplicates are removed; a related name listed under two groups appears
                    // twice.
                    this.allTablesOrViews.add(grpEntry.getKey());
                    for (Map.Entry<String, ConfigurationSettingRelated> relatedEntry : grpEntry.getValue().getRelated().entrySet())
                    {
                        this.allTablesOrViews.add(relatedEntry.getKey());
                    }
                }
            }
            // The display order of the delta groups is whatever sequence the relation provider
            // computes for the full set of group names.
            this.deltaGroups.addAll(relationProvider.getGroupSequenceInSelection(selected));
        }
        else
        {
            relationProvider = new ConfigurationSettingRelationProvider(new TreeMap<>());
        }
    }
    
    public ConfigurationSettingRelationProvider getRelationProvider()
    {
        return this.relationProvider;
    }
    
    /**
     * Returns the model's own list, not a copy, so changes made by a caller show up in the model.
     */
    public List<String> getGroups()
    {
        return deltaGroups;
    }
    
    /**
     * setConfigBundles(null) runs last and also clears deltaGroups and allTablesOrViews and
     * replaces the relation provider.
     */
    public void reset()
    {
        this.schema = Schema.buildSchema("CONFIGSCHEMA", "VERSION");
        this.deltas.clear();
        this.analysisResults.clear();
        this.deltaGroups.clear();
        setConfigBundles(null);
    }
    
    public Map<String, ConfigurationItemGroupExtended> getGroupDelta(String groupName)
    {
        return this.deltas.get(groupName);
    }
    
    /**
     * Blank or null names are ignored. A null delta is stored as an empty map, so getGroupDelta
     * returns null only for groups never set or removed.
     */
    public void setGroupDelta(String groupName, Map<String, ConfigurationItemGroupExtended> delta)
    {
        if (StringUtils.isBlank(groupName))
        {
            return;
        }
        if (null != delta)
        {
            this.deltas.put(groupName, delta);
        }
        else
        {
            this.deltas.put(groupName, new HashMap<>());
        }
    }
    
    /**
     * Blank names and names not in the cache are ignored without error.
     */
    public void removeGroupDelta(String groupName)
    {
        if (StringUtils.isBlank(groupName))
        {
            return;
        }
        if (this.deltas.containsKey(groupName))
        {
            this.deltas.remove(groupName);
        }
    }
    
    public SortedMap<String, ConfigurationDataGroupViolationResult> getGroupAnalysisResult(String groupName)
    {
        return this.analysisResults.get(groupName);
    }
    
    /**
     * Unlike deltas and target states, a null result is stored as a null value. The key still
     * counts as present in getAnalysisResults, but getGroupAnalysisResult returns null just as it
     * does for an absent group.
     */
    public void setGroupAnalysisResult(String groupName, SortedMap<String, ConfigurationDataGroupViolationResult> result)
    {
        if (StringUtils.isBlank(groupName))
        {
            return;
        }
        if (null != result)
        {
            this.analysisResults.put(groupName, result);
        }
        else
        {
            this.analysisResults.put(groupName, null);
        }
    }
    
    public void removeGroupAnalysisResult(String groupName)
    {
        if (StringUtils.isBlank(groupName))
        {
            return;
        }
        if (this.analysisResults.containsKey(groupName))
        {
            this.analysisResults.remove(groupName);
        }
    }
    
    /**
     * Returns the display text of the first bundle, in key order, that has the group, and the
     * literal UNKNOWN when no bundles are loaded or none matches.
     */
    public String getBundleDisplayText(String groupName)
    {
        if (null != configBundles)
        {
            for (Map.Entry<String, ConfigurationSettingBundle> bndl : configBundles.entrySet())
            {
                if (bndl.getValue().hasGroup(groupName))
                {
                    return bndl.getValue().getDisplayText();
                }
            }
        }
        return "UNKNOWN";
    }
    
    /**
     * Holds group names and their related table or view names, in the order built by
     * setConfigBundles.
     */
    public List<String> getAllTablesOrViews()
    {
        return allTablesOrViews;
    }
    
    public Map<String, SortedMap<String, ConfigurationDataGroupViolationResult>> getAnalysisResults()
    {
        return this.analysisResults;
    }
    
    public Map<String, ConfigurationItemGroup> getTargetState(String groupName)
    {
        return this.targetStates.get(groupName);
    }
    
    /**
     * Follows the same pattern as setGroupDelta: a blank name is ignored and a null state is
     * stored as an empty map.
     */
    public void setTargetState(String groupName, Map<String, ConfigurationItemGroup> targetState)
    {
        if (StringUtils.isBlank(groupName))
        {
            return;
        }
        if (null != targetState)
        {
            this.targetStates.put(groupName, targetState);
        }
        else
        {
            this.targetStates.put(groupName, new HashMap<>());
        }
    }
    
    public void removeTargetState(String groupName)
    {
        if (StringUtils.isBlank(groupName))
        {
            return;
        }
        if (this.targetStates.containsKey(groupName))
        {
            this.targetStates.remove(groupName);
        }
    }
}
