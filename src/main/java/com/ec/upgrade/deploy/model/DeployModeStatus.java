/*
 * Two modes; a DeltaExecutionStepContext carries one as its run-as mode.
 */
package com.ec.upgrade.deploy.model;

/**
 * The mode a delta is deployed in.
 */
public enum DeployModeStatus {
    UPGRADE_MODE,
    CONFIGURATION_MANAGEMENT_MODE
}
