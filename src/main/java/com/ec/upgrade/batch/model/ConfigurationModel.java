/*
 * Keeps the loaded configuration bundles sorted by key, and derives from them a tree of bundle,
 * group and related display nodes plus a relation provider. setConfiguration is the only place
 * that refreshes both derived views, so bundles and the provider reflect whatever map was last
 * set. Objects that callers put in the checked list are turned into configuration keys by
 * getSelections, and lookups by table or view name scan bundles in key order.
 */
package com.ec.upgrade.batch.model;

import com.ec.upgrade.ecconfig.ConfigurationSettingRelationProvider;
import com.ec.upgrade.ecconfig.model.ConfigurationSetting;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingRelated;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Model to hold configuration information.
 */
public class ConfigurationModel {

    private SortedMap<String, ConfigurationSettingBundle> configurationBundles = new TreeMap<>();

    /**
     * These tree nodes are rebuilt from configurationBundles; the same map instance is cleared and
     * refilled, so a reference from getBundles stays current.
     */
    private SortedMap<String, CMTConfigBundleTreeModel> bundles = new TreeMap<>();
    
    private List<Object> checkedObjsList = new ArrayList<>();

    /**
     * The provider starts over an empty map of its own, not over configurationBundles, and
     * reflects real data only after setConfiguration.
     */
    private ConfigurationSettingRelationProvider relationProvider = new ConfigurationSettingRelationProvider(new TreeMap<String, ConfigurationSettingBundle>());
    
    
    
    /**
     * @return group level configuration items.
     */
    public SortedMap<String, ConfigurationSettingBundle> getConfiguration() {
        return configurationBundles;
    }

    /**
     * @param configuration group level configuration items.
     */
    public void setConfiguration(SortedMap<String, ConfigurationSettingBundle> configuration) {
        // The map is kept as given, not copied, so later changes to it show in getConfiguration
        // and getSettingByKey, but the tree in bundles is rebuilt only when setConfiguration runs
        // again.
        this.configurationBundles = configuration;
        
        // Null is replaced before the provider and tree are built, because both iterate this map.
        if (this.configurationBundles == null) {
            this.configurationBundles = new TreeMap<>();
        }
        
        this.relationProvider = new ConfigurationSettingRelationProvider(this.configurationBundles);
        prepareTreeModel();
    }

    private void prepareTreeModel() {
        // Clearing first drops tree nodes for bundles that are no longer in the configuration.
        this.bundles.clear();
        
        // builds tree models of the bundles from configuration.
        for (Map.Entry<String, ConfigurationSettingBundle> bndlEntry : this.configurationBundles.entrySet()) {
            // create a bundle for tree.
            CMTConfigBundleTreeModel bndl = new CMTConfigBundleTreeModel();
            bndl.setDisplayText(bndlEntry.getValue().getDisplayText());
            bndl.setKey(bndlEntry.getKey());
            
            // add all groups from source.
            for (Map.Entry<String, ConfigurationSettingGroup> grpEntry : bndlEntry.getValue().getGroups().entrySet()) {
                // Groups and related nodes are appended in the iteration order of the source maps,
                // and each tree node takes the key of its map entry.
                CMTConfigGroupTreeModel grp = new CMTConfigGroupTreeModel();
                grp.setKey(grpEntry.getKey());
                grp.setDisplayText(grpEntry.getValue().getDisplayText());
                
                // add all related items into group.
                for (Map.Entry<String, ConfigurationSettingRelated> relatedEntry : grpEntry.getValue().getRelated().entrySet()) {
                    CMTConfigRelatedTreeModel related = new CMTConfigRelatedTreeModel();
                    related.setKey(relatedEntry.getKey());
                    related.setDisplayText(relatedEntry.getValue().getDisplayText());
                    
                    // add related to group.
                    grp.getRelated().add(related);
                }
                
                // add group to bundle.
                bndl.getGroups().add(grp);
            }
            
            // add bundle tree model
            this.bundles.put(bndlEntry.getKey(), bndl);
        }
    }
    
    /**
     * Fetches configuration setting for supplied table or view.
     * 
     * @param tableOrViewName
     *            name of table or view
     * @return first matching configuration setting, or null if none is found.
     */
    public ConfigurationSetting getSettingByKey(String tableOrViewName) {
        // Bundles are scanned in sorted key order, so when bundles A and B both hold the name, the
        // setting from A is returned.
        ConfigurationSetting probed = null;

        // checks each bundle of configurations and returns first match.
        for (Map.Entry<String, ConfigurationSettingBundle> bndlEntry : this.configurationBundles.entrySet()) {
            probed = bndlEntry.getValue().findByKey(tableOrViewName);

            if (probed != null) {
                break;
            }
        }

        return probed;
    }
    
    public SortedMap<String, CMTConfigBundleTreeModel> getBundles() {
        return bundles;
    }

    public List<Object> getCheckedObjsList() {
        return checkedObjsList;
    }
    
    /**
     * @return all selected items as configuration setting keys for further use.
     */
    public List<String> getSelections() {
        List<String> allSelections = new ArrayList<>();
        
        // Any object that is neither a group nor a related node is skipped, and duplicates are
        // kept in list order.
        if (this.checkedObjsList != null && !this.checkedObjsList.isEmpty()) {
            for(Object obj : this.checkedObjsList) {
                if (obj instanceof CMTConfigGroupTreeModel) {
                    allSelections.add(((CMTConfigGroupTreeModel)obj).getKey());
                }
                else if (obj instanceof CMTConfigRelatedTreeModel) {
                    allSelections.add(((CMTConfigRelatedTreeModel)obj).getKey());
                }
            }
        }
        
        return allSelections;
    }
    
    public ConfigurationSettingRelationProvider getRelationProvider() {
        return this.relationProvider;
    }
    
    public String getGroupDisplayText(String groupName) {
        // This returns the display text of the first bundle, in key order, that reports having the
        // group, not the group's own text, and 'UNKNOWN' when none does.
        if(this.configurationBundles != null) {
            for(Map.Entry<String, ConfigurationSettingBundle> bndl : this.configurationBundles.entrySet()) {
                if (bndl.getValue().hasGroup(groupName)) {
                    return bndl.getValue().getDisplayText();
                }
            }
        }
        return "UNKNOWN";
    }
    
}
