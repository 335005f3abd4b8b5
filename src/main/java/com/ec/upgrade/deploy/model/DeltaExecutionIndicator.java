/*
 * EXECUTE is the only value, and it is the default of DataModelDeltaExecutionStepContext.
 */
package com.ec.upgrade.deploy.model;

/**
 * Tells the executor what to do with a data model step.
 */
public enum DeltaExecutionIndicator {
    EXECUTE
}
