/*
 * Carries the target connection, the package folder path and the run mode for a deployment.
 * ConnectionMain fills in the target and the path, and the mode stays
 * CONFIGURATION_MANAGEMENT_MODE until setRunAsMode changes it.
 */
package com.ec.upgrade.batch.model;

import com.ec.upgrade.deploy.model.DeployModeStatus;

/**
 * This class represents the basic information to run ECUPDATER
 * and specific Deployment information.
 */

public class DeploymentConnectionModel {
    private DbConnectionModel target = null;
    /**
     * Empty until set; ConnectionMain sets it to the joined delta path and folder name.
     */
    private String packagePath = "";
    private DeployModeStatus runAsMode = DeployModeStatus.CONFIGURATION_MANAGEMENT_MODE;

    public DbConnectionModel getTarget() {
        return target;
    }

    public void setTarget(DbConnectionModel target) {
        this.target = target;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public void setRunAsMode(DeployModeStatus deployModeStatus) {
        runAsMode = deployModeStatus;
    }

    public DeployModeStatus getRunAsMode() {
        return runAsMode;
    }
}
