package com.ec.upgrade.deploy.model;

import org.apache.commons.lang3.tuple.Pair;

import java.util.List;
import java.util.Map;

/**
 * One configuration row change of a deployment, with what its query needs (audit columns, revision
 * text, run mode) and the outcome of running it.
 */
public class DeltaExecutionStepContext {

    private String description;

    private Map<String, AuditColumnsStatus> auditCols;

    private String deltaFolderName;

    private String revText;

    private DeployModeStatus runAsMode;

    private Exception failureReason;

    private Integer affectedRowCount;

    /**
     * The query text with its parameter values, in order.
     */
    public Pair<String, List<Object>> getQueryToExecuteNParams() {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Audit column status keyed by table or view name.
     */
    public Map<String, AuditColumnsStatus> getAuditCols() {
        return auditCols;
    }

    public void setAuditCols(Map<String, AuditColumnsStatus> auditCols) {
        this.auditCols = auditCols;
    }

    public String getDeltaFolderName() {
        return deltaFolderName;
    }

    public void setDeltaFolderName(String deltaFolderName) {
        this.deltaFolderName = deltaFolderName;
    }

    public String getRevText() {
        return revText;
    }

    public void setRevText(String revText) {
        this.revText = revText;
    }

    public DeployModeStatus getRunAsMode() {
        return runAsMode;
    }

    public void setRunAsMode(DeployModeStatus runAsMode) {
        this.runAsMode = runAsMode;
    }

    public Exception getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(Exception failureReason) {
        this.failureReason = failureReason;
    }

    public boolean hasFailed() {
        return failureReason != null;
    }

    public Integer getAffectedRowCount() {
        return affectedRowCount;
    }

    public void setAffectedRowCount(int affectedRowCount) {
        this.affectedRowCount = affectedRowCount;
    }

    public boolean hasAffectedRowCount() {
        return affectedRowCount != null;
    }
}
