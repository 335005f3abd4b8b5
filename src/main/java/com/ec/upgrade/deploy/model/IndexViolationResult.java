/*
 * Gives ViolationResult an index-named face. getIndexName and setIndexName only read and write the
 * inherited name, so the two never differ.
 */
package com.ec.upgrade.deploy.model;

/**
 * The violation found for one index of a table delta.
 */
public class IndexViolationResult extends ViolationResult {

    public IndexViolationResult() {
    }

    public IndexViolationResult(String indexName, ViolationType violationType) {
        super(indexName, violationType);
    }

    public String getIndexName() {
        return getName();
    }

    public void setIndexName(String indexName) {
        setName(indexName);
    }
}
