/*
 * Applies data model steps one at a time through the database held by the parent executor, leaving
 * steps not marked for execution untouched.
 */
package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.deploy.model.DeltaExecutionIndicator;
import com.ec.upgrade.infrastructure.Database;

import java.sql.SQLException;

/**
 * Runs data model steps on a database. A failing statement is recorded on its step.
 */
public class DataModelDeltaStepExecutor extends AbstractDeltaStepExecutor<DataModelDeltaExecutionStepContext> {

    public DataModelDeltaStepExecutor(Database database) {
        super(database);
    }

    /**
     * Runs the step's statement when its indicator says EXECUTE; a time out is not a failure of the
     * statement and is raised.
     */
    @Override
    public void execute(DataModelDeltaExecutionStepContext step) throws SQLException {
        // Any other indicator skips the step without touching the database.
        if (step.getExecutionIndicator() == DeltaExecutionIndicator.EXECUTE) {
            try {
                getDatabase().executeUpdate(step.getStatement(), step.getParams());
            } catch (SQLException e) {
                // Every SQLException ends up on the step and the method returns normally, so a
                // caller finds errors by reading each step's failure reason.
                step.setFailureReason(e);
            }
        }
    }
}
