/*
 * Pairs a related group's name with its list of configuration data violation results and turns the
 * name into a display label through a fixed name-to-label table.
 */
package com.ec.upgrade.batch.deployment.model;

import com.ec.upgrade.deploy.model.ConfigurationDataViolationResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelatedGroupEntry
{
	private String name;
	
	private List<ConfigurationDataViolationResult> entries;
	
	/**
	 * Keys are matched exactly and case-sensitively. Several keys share a label, for example
	 * CLASS_ATTRIBUTE and CLASS_ATTRIBUTE_CNFG both map to Class attributes, so a label does not
	 * always identify one table. The table is filled once in an instance initializer of an
	 * anonymous HashMap subclass.
	 */
	private static Map<String, String> tableNames = new HashMap<String, String>() {
	{
	    put("CLASS_ATTRIBUTE", "Class attributes");
	    put("CLASS_DB_MAPPING", "Class mapping");
	    put("CLASS_DEPENDENCY", "Class dependencies");
	    put("CLASS_METHOD", "Class methods");
	    put("CLASS_RELATION", "Class relations");
	    put("CLASS_TRIGGER_ACTION", "Class trigger actions");
	    put("CLASS_ATTR_DB_MAPPING", "Attribute mappings");
	    put("CLASS_ATTR_EDITABLE", "Attribute editables");
	    put("CLASS_ATTR_PRESENTATION", "Attribute presentations");
	    put("CLASS_ATTR_VALIDATION", "Attribute validations");
	    put("CLASS_METHOD_DEF", "Class method definitions");
	    put("CLASS_REL_DB_MAPPING", "Class relation mappings");
	    put("CLASS_REL_PRESENTATION", "Class relation presentations");
	    put("related", "Related");
	    put("CLASS_PROPERTY_CNFG", "Class configuration");
	    put("CLASS_ATTRIBUTE_CNFG", "Class attributes");
	    put("CLASS_ATTR_PROPERTY_CNFG", "Class Attributes cnfg");
	    put("CLASS_DEPENDENCY_CNFG", "Class dependencies");
	    put("CLASS_RELATION_CNFG", "Class relations");
	    put("CLASS_REL_PROPERTY_CNFG", "Class relations cnfg");
	    put("CLASS_TRIGGER_ACTN_CNFG", "Class trigger actions");
	    put("CLASS_TRA_PROPERTY_CNFG", "Class trigger actions cnfg");
	}};

    
    public RelatedGroupEntry() {
    }
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public List<ConfigurationDataViolationResult> getEntries() {
        return entries;
    }
    public void setEntries(List<ConfigurationDataViolationResult> entries) {
        this.entries = entries;
    }
    
    /**
     * Returns the mapped label, or the name unchanged when it is not in the table. A null name is
     * not a key, so it returns null.
     */
    public String getLabel() {
        if (tableNames.containsKey(this.name)) {
            return tableNames.get(this.name);
        }
        return this.name;
    }
}
