package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.BuildClassViewStepContext;
import com.ec.upgrade.infrastructure.Database;

/**
 * Builds the view and report layer of one class, or of every class when the step names none.
 */
public class BuildClassViewStepExecutor extends AbstractDeltaStepExecutor<BuildClassViewStepContext> {

    public BuildClassViewStepExecutor(Database database) {
        super(database);
    }

    @Override
    public void execute(BuildClassViewStepContext step) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }

    public void execute(BuildClassViewStepContext step, boolean configurationBuild) {
        throw new UnsupportedOperationException("pending: Deployment apply: every step of DeployMain, and the round trip (behind the licence)");
    }
}
