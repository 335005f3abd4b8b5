package com.ec.upgrade.deploy.model;

/**
 * One row change of a configuration settings group.
 */
public class ConfigurationSettingDeltaExecutionStepContext extends DeltaExecutionStepContext {
}
