/*
 * Carries one SQL statement and its positional values for a data model step. The indicator starts
 * at EXECUTE, the only value DeltaExecutionIndicator has.
 */
package com.ec.upgrade.deploy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One statement of a data model deployment step, with the outcome of running it.
 */
public class DataModelDeltaExecutionStepContext extends StepContext {

    private String statement;

    /**
     * Starts empty rather than null, so a statement without parameters needs no setParams call.
     * The list is handed out as is, so callers can add to it directly.
     */
    private List<Object> params = new ArrayList<>();

    private DeltaExecutionIndicator executionIndicator = DeltaExecutionIndicator.EXECUTE;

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
}
