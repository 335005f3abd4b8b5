package com.ec.upgrade.deploy;

import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.infrastructure.Database;

import java.sql.SQLException;

/**
 * Runs data model steps on a database. A failing statement is recorded on its step.
 */
public class DataModelDeltaStepExecutor extends AbstractDeltaStepExecutor<DataModelDeltaExecutionStepContext> {

    public DataModelDeltaStepExecutor(Database database) {
        super(database);
    }

    @Override
    public void execute(DataModelDeltaExecutionStepContext step) throws SQLException {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }
}
