/*
 * The base of every step context: subclasses add what a step runs, while the failure reason
 * recorded after running decides hasFailed.
 */
package com.ec.upgrade.deploy.model;

/**
 * One deployment step: its description and the outcome of running it.
 */
public abstract class StepContext {

    private String description;

    private Exception failureReason;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Exception getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(Exception failureReason) {
        this.failureReason = failureReason;
    }

    /**
     * Failure is marked only by a non-null exception, so setting null clears it.
     */
    public boolean hasFailed() {
        return failureReason != null;
    }
}
