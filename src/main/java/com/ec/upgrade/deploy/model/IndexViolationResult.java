package com.ec.upgrade.deploy.model;

/**
 * The violation found for one index of a table delta.
 */
public class IndexViolationResult {

    private String indexName;

    private ViolationType violationType = ViolationType.NONE;

    public IndexViolationResult() {
    }

    public IndexViolationResult(String indexName, ViolationType violationType) {
        this.indexName = indexName;
        this.violationType = violationType;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public ViolationType getViolationType() {
        return violationType;
    }

    public void setViolationType(ViolationType violationType) {
        this.violationType = violationType;
    }
}
