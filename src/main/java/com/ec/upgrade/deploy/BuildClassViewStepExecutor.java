/*
 * Binds the step's class name and a Y/N configuration flag to the chosen build call and runs it
 * once on the executor's database.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.commons.QueryPropertiesUtility;
import com.ec.upgrade.deploy.model.BuildClassViewStepContext;
import com.ec.upgrade.infrastructure.Database;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the view and report layer of one class, or of every class when the step names none, by
 * the application's BUILD_CLASS_VIEW_LAYER or BUILD_VIEW_LAYER call (queries.properties). A failed
 * build is recorded on the step.
 */
public class BuildClassViewStepExecutor extends AbstractDeltaStepExecutor<BuildClassViewStepContext> {

    public BuildClassViewStepExecutor(Database database) {
        super(database);
    }

    /**
     * A build after the class delta.
     */
    @Override
    public void execute(BuildClassViewStepContext step) {
        execute(step, false);
    }

    /**
     * A build after the configuration delta when configurationBuild is set.
     */
    public void execute(BuildClassViewStepContext step, boolean configurationBuild) {
        // Parameters follow call order: the class name, only when one is set, then Y or N, so
        // BUILD_CLASS_VIEW_LAYER takes two binds and BUILD_VIEW_LAYER takes one.
        List<Object> params = new ArrayList<>();
        if (step.getClassName() != null) {
            params.add(step.getClassName());
        }
        params.add(configurationBuild ? "Y" : "N");
        try {
            getDatabase().executeUpdate(QueryPropertiesUtility.getQuery(step.getClassName() != null ? "BUILD_CLASS_VIEW_LAYER"
                    : "BUILD_VIEW_LAYER"), params);
        } catch (SQLException e) {
            // The exception is kept on the step, so execute returns normally and the caller reads
            // the failure from the step.
            step.setFailureReason(e);
        }
    }
}
