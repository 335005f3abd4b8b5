package com.ec.upgrade.deploy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One statement of a data model deployment step, with the outcome of running it.
 */
public class DataModelDeltaExecutionStepContext {

    private String description;

    private String statement;

    private List<Object> params = new ArrayList<>();

    private DeltaExecutionIndicator executionIndicator = DeltaExecutionIndicator.EXECUTE;

    private Exception failureReason;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    /**
     * The values bound to the statement's parameters, in order.
     */
    public List<Object> getParams() {
        return params;
    }

    public void setParams(List<Object> params) {
        this.params = params;
    }

    public DeltaExecutionIndicator getExecutionIndicator() {
        return executionIndicator;
    }

    public void setExecutionIndicator(DeltaExecutionIndicator executionIndicator) {
        this.executionIndicator = executionIndicator;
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
}
