/*
 * Holds view differences in their natural order. setDifferences sorts the given list in place and
 * then keeps that same list.
 */
package com.ec.upgrade.batch.model;

import com.ec.upgrade.diff.model.DbObjectDiff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewSummaryModel {
	
	private List<DbObjectDiff> differences = new ArrayList<>();
	
	public List<DbObjectDiff> getDifferences() {
		return differences;
	}
	
	/**
	 * A null list skips the sort and is stored as is, so hasDifferences then returns false.
	 */
	public void setDifferences(List<DbObjectDiff> result) {
		
		if(result != null) {
			Collections.sort(result);	
		}
		
		this.differences = result;
	}

    public boolean hasDifferences() {
        return differences != null && !differences.isEmpty();
    }

}
