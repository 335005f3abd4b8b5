package com.ec.upgrade.batch.model;

import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.schema.dto.DbObjectType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Package and Trigger summary
 *
 */
public class PackageTriggerSummaryModel {

    /**
     * Replaced as a whole by setDifferences, which may set it to null.
     */
    private List<DbObjectDiff> differences = new ArrayList<>();

    public List<DbObjectDiff> getDifferences() {
        return differences;
    }

    /**
     * Getter method provides summary of packages
     * @return list all packages  from the summary model
     */
    public List<DbObjectDiff> getPackageDifferences() {
    	// Each call builds a new list, so changing the result leaves differences untouched.
    	List<DbObjectDiff> packages= new ArrayList<>();
    	for(DbObjectDiff dbObjectDiff: differences){
    		if(dbObjectDiff.getType()==DbObjectType.PACKAGE){
    			packages.add(dbObjectDiff);
    		}
    	}

    	return packages;
    }

    /**
     * Getter method provides summary of TRIGGER
     * @return list all trigger  from the summary model
     */
    public List<DbObjectDiff> getTriggerDifferences() {
    	List<DbObjectDiff> triggers= new ArrayList<>();
    	for(DbObjectDiff dbObjectDiff: differences){
    		if(dbObjectDiff.getType()==DbObjectType.TRIGGER){
    			triggers.add(dbObjectDiff);
    		}
    	}

    	return triggers;
    }


    /**
     * Sorts the caller's list in place by DbObjectDiff's natural order and keeps that same list. A
     * null is stored as null without sorting.
     */
    public void setDifferences(List<DbObjectDiff> result) {

        if (result != null) {
            Collections.sort(result);
        }

        this.differences = result;
    }

}
