/*
 * Records, for each configuration group name, the list of setting differences found for it,
 * keeping groups in the order they were first added. Groups with a non-empty list count as having
 * differences, and the first, last, previous and next helpers step through only those, so a caller
 * can walk from group to group while inReviewGroup holds the one being shown. Groups stored with
 * an empty list still appear among the processed groups.
 */
package com.ec.upgrade.batch.model;

import com.ec.upgrade.diff.model.ConfigurationSettingDiff;
import com.ec.upgrade.schema.model.Schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ConfigurationSettingGroupModel {
    
    /**
     * The schema is built once per instance from two fixed names, and getSchema hands out that
     * same object.
     */
    private Schema schema = Schema.buildSchema("CONFIGSCHEMA", "VERSION");
    
    /**
     * Kept in insertion order, so every list below gives the groups in the order they were added.
     */
    private Map<String, List<ConfigurationSettingDiff>> differences = new LinkedHashMap<>();
    
    /**
     * This starts as an empty string, not null; the setter stores any value, null included.
     */
    private String inReviewGroup = "";

    /**
     * @return the schema
     */
    public Schema getSchema() {
        return schema;
    }
    
    /**
     * Set given List of configuration differences to given group.
     * @param key group
     * @param difference list of configuration differences of group
     */
    public void setDifferences(String key, List<ConfigurationSettingDiff> difference) {
        // Blank keys are ignored. A null list is stored as an empty one, so the group counts as
        // processed but never as having differences; putting an existing key again replaces its
        // list but keeps its original position.
        if (StringUtils.isBlank(key)) {
            return;
        }
        
        if (difference != null) {
            this.differences.put(key,  difference);
        }
        else {
            this.differences.put(key,  new ArrayList<>());
        }
    }
    
    /**
     * Removes difference of supplied group if exists.
     * @param key group
     */
    public void removeDifference(String key) {
        if (StringUtils.isBlank(key)) {
            return;
        }
        
        if (this.differences != null && this.differences.containsKey(key)) {
            this.differences.remove(key);
        }
    }

    public List<ConfigurationSettingDiff> getDifference(String key) {
        // Returns the stored list itself, or null for a group never set or since removed.
        return differences.get(key);
    }
    
    public Map<String, List<ConfigurationSettingDiff>> getAllWithDifferences() {
        // This is a HashMap, so the insertion order kept by differences is lost here; the lists
        // are the stored ones, not copies.
        Map<String, List<ConfigurationSettingDiff>> grps = new HashMap<>();
        
        for(Map.Entry<String, List<ConfigurationSettingDiff>> entry : this.differences.entrySet()) {
            List<ConfigurationSettingDiff> value = entry.getValue();
            if (value != null && !value.isEmpty()) {
                grps.put(entry.getKey(), entry.getValue());
            }
        }
        
        return grps;
    }
    
    public boolean hasGroupsWithDifferences() {
        List<String> groups = this.getGroupsHavingDifferences();
        return !groups.isEmpty();
    }
    
    /**
     * This method returns all the group loaded with differences.
     * @return list of all groups
     */
    public List<String> getGroupsHavingDifferences() {
        List<String> groups = new ArrayList<>();
        
        for(Map.Entry<String, List<ConfigurationSettingDiff>> entry : this.differences.entrySet()) {
            List<ConfigurationSettingDiff> value = entry.getValue();
            if (value != null && !value.isEmpty()) {
                groups.add(entry.getKey());
            }
        }        
        
        return groups;
    }    
    
    public List<String> getAllProcessedGroups() {
        List<String> groups = new ArrayList<>();
        
        for(Map.Entry<String, List<ConfigurationSettingDiff>> entry : this.differences.entrySet()) {
            groups.add(entry.getKey());
        }        
        
        return groups;
    }
    
    public String getLastGroupHavingDifferences() {
        List<String> groups = getGroupsHavingDifferences();
        if (groups.isEmpty()) {
            return null;
        } 

        return groups.get(groups.size() - 1);
    }

    public String getFirstGroupHavingDifferences() {
        List<String> groups = getGroupsHavingDifferences();
        if (groups.isEmpty()) {
            return null;
        } 

        return groups.get(0);
    }
    
    public String getPreviousOf(String group) {
        List<String> groups = getGroupsHavingDifferences();
        if (groups.isEmpty() || !groups.contains(group)) {
            return null;
        } 

        try {
            // The contains check above rules out -1 from indexOf; for the first group the index -1
            // makes get throw, which is caught to return null. Example: groups [A, B, C] give null
            // for A and A for B.
            return groups.get(groups.indexOf(group) - 1);
        }
        catch(Exception e) {
            return null;
        }
    }
    
    public String getNextOf(String group) {
        List<String> groups = getGroupsHavingDifferences();
        if (groups.isEmpty() || !groups.contains(group)) {
            return null;
        } 

        try {
            // Past the last group get throws and null is returned, so with [A, B, C] the next of C
            // is null and the next of A is B.
            return groups.get(groups.indexOf(group) + 1);
        }
        catch(Exception e) {
            return null;
        }
    }
    
    public String getInReviewGroup() {
        return inReviewGroup;
    }
    
    public void setInReviewGroup(String inReviewGroup) {
        this.inReviewGroup = inReviewGroup;
    }
    
}
