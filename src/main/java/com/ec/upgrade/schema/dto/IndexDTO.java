package com.ec.upgrade.schema.dto;

import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.Index;

import java.util.ArrayList;
import java.util.List;

/**
 * The delta of one index: its status and its values.
 */
public class IndexDTO {

    private String indexName;

    private DataModelStatus status = DataModelStatus.UNDEFINED;

    /**
     * Column names in index order.
     */
    private List<String> columns = new ArrayList<>();

    private Index.Flag isUnique;

    private Index.Flag isCompressed;

    private Index.Flag isPartitioned;

    private Index.Flag isGenerated;

    private Long initialExtent;

    private Long nextExtent;

    private Long minExtent;

    private Long maxExtent;

    private Integer pctFree;

    private Integer pctIncrease;

    public IndexDTO() {
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public DataModelStatus getStatus() {
        return status;
    }

    public void setStatus(DataModelStatus status) {
        this.status = status;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }

    public Index.Flag getIsUnique() {
        return isUnique;
    }

    public void setIsUnique(Index.Flag isUnique) {
        this.isUnique = isUnique;
    }

    public Index.Flag getIsCompressed() {
        return isCompressed;
    }

    public void setIsCompressed(Index.Flag isCompressed) {
        this.isCompressed = isCompressed;
    }

    public Index.Flag getIsPartitioned() {
        return isPartitioned;
    }

    public void setIsPartitioned(Index.Flag isPartitioned) {
        this.isPartitioned = isPartitioned;
    }

    public Index.Flag getIsGenerated() {
        return isGenerated;
    }

    public void setIsGenerated(Index.Flag isGenerated) {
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
