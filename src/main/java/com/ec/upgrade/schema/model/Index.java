/*
 * Holds one index: its name, its columns in index order, yes-or-no flags and storage sizes. Every
 * flag and size is a nullable wrapper, so null means the value is not recorded. build in
 * DatabaseSchemaProvider sets only the name, the columns and the uniqueness, leaving the rest
 * null.
 */
package com.ec.upgrade.schema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An index of a table as the database holds it.
 */
public class Index {

    /**
     * A yes or no property of an index.
     */
    public enum Flag {
        /**
         * An unset flag is null, which is distinct from NO.
         */
        YES,
        NO
    }

    private String indexName;

    /**
     * Column names in index order.
     */
    private List<String> columns = new ArrayList<>();

    /**
     * YES for a unique index; build derives it from UNIQUENESS being UNIQUE.
     */
    private Flag isUnique;

    private Flag isCompressed;

    private Flag isPartitioned;

    private Flag isGenerated;

    /**
     * The Long and Integer wrappers let a size or percentage be absent rather than 0.
     */
    private Long initialExtent;

    private Long nextExtent;

    private Long minExtent;

    private Long maxExtent;

    private Integer pctFree;

    private Integer pctIncrease;

    /**
     * Leaves the name null and the column list empty.
     */
    public Index() {
    }

    public Index(String indexName) {
        this.indexName = indexName;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        // Stores the given list itself. build passes either the index's entry from its column map
        // or a new empty list.
        this.columns = columns;
    }

    public Flag getIsUnique() {
        return isUnique;
    }

    public void setIsUnique(Flag isUnique) {
        this.isUnique = isUnique;
    }

    public Flag getIsCompressed() {
        return isCompressed;
    }

    public void setIsCompressed(Flag isCompressed) {
        this.isCompressed = isCompressed;
    }

    public Flag getIsPartitioned() {
        return isPartitioned;
    }

    public void setIsPartitioned(Flag isPartitioned) {
        this.isPartitioned = isPartitioned;
    }

    public Flag getIsGenerated() {
        return isGenerated;
    }

    public void setIsGenerated(Flag isGenerated) {
        this.isGenerated = isGenerated;
    }

    public Long getInitialExtent() {
        return initialExtent;
    }

    public void setInitialExtent(Long initialExtent) {
        this.initialExtent = initialExtent;
    }

    public Long getNextExtent() {
        return nextExtent;
    }

    public void setNextExtent(Long nextExtent) {
        this.nextExtent = nextExtent;
    }

    public Long getMinExtent() {
        return minExtent;
    }

    public void setMinExtent(Long minExtent) {
        this.minExtent = minExtent;
    }

    public Long getMaxExtent() {
        return maxExtent;
    }

    public void setMaxExtent(Long maxExtent) {
        this.maxExtent = maxExtent;
    }

    public Integer getPctFree() {
        return pctFree;
    }

    public void setPctFree(Integer pctFree) {
        this.pctFree = pctFree;
    }

    public Integer getPctIncrease() {
        return pctIncrease;
    }

    public void setPctIncrease(Integer pctIncrease) {
        this.pctIncrease = pctIncrease;
    }
}
