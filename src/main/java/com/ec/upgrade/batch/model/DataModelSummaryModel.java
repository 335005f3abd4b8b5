/*
 * Holds the data-model differences between source and target in the natural order of DbObjectDiff,
 * and offers filtered views of the table and user-declared-type differences.
 */
package com.ec.upgrade.batch.model;

import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.schema.dto.DbObjectType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents the Data Model differences between source and target
 * to be sorted in the order they need to be processed
 */

public class DataModelSummaryModel {
    private List<DbObjectDiff> differences = new ArrayList<>();

    public List<DbObjectDiff> getDifferences() {
        return differences;
    }

    /**
     * Sorts the caller's list in place, so the caller also sees the new order, and keeps that same
     * list rather than a copy; a null list fails inside Collections.sort.
     */
    public void setDifferences(List<DbObjectDiff> differences) {
        Collections.sort(differences);
        this.differences = differences;
    }

    public boolean hasDifferences() {
        return (differences != null && !differences.isEmpty());
    }

    /**
     * Returns a new list on each call and keeps the sorted order; an empty result means there are
     * no table differences.
     */
    public List<DbObjectDiff> getTableDifferences() {
        List<DbObjectDiff> tableDifferences = new ArrayList<>();

        for (DbObjectDiff dbObjectDiff : this.differences) {
            if (dbObjectDiff.getType() == DbObjectType.TABLE) {
                tableDifferences.add(dbObjectDiff);
            }
        }

        return tableDifferences;
    }

    /**
     * Same filtering for user-declared types: a new list in sorted order.
     */
    public List<DbObjectDiff> getDeclaredTypeDifferences() {
        List<DbObjectDiff> declaredTypeDifferences = new ArrayList<>();

        for (DbObjectDiff dbObjectDiff : this.differences) {
            if (dbObjectDiff.getType() == DbObjectType.USER_DECLARED) {
                declaredTypeDifferences.add(dbObjectDiff);
            }
        }

        return declaredTypeDifferences;
    }
}
