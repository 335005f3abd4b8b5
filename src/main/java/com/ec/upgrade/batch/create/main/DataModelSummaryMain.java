/*
 * Compares tables and user defined types between the source and target databases of a
 * ConnectionModelMain and stores the resulting DbObjectDiff list in a DataModelSummaryModel.
 * calculateDifferences creates the summary model on first use, runs a DataModelCompareExecutor
 * over both databases and logs the elapsed time. Connection-type failures return a separate new
 * model. Other comparison errors store an empty list in the cached one.
 */
package com.ec.upgrade.batch.create.main;

import com.ec.upgrade.batch.model.DataModelSummaryModel;
import com.ec.upgrade.diff.CompareException;
import com.ec.upgrade.diff.DataModelCompareExecutor;
import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;
import com.ec.upgrade.util.TimeConverter;

import java.sql.SQLRecoverableException;
import java.util.ArrayList;
import java.util.List;

public class DataModelSummaryMain {

    private static final ILogger LOGGER = LoggerFactory.getLogger(DataModelSummaryMain.class);

    private DataModelSummaryModel dataModelModel = null;

    private ConnectionModelMain connectionModel = null;

    public DataModelSummaryMain(ConnectionModelMain connectionModel) {
        this.connectionModel = connectionModel;
    }

    public DataModelSummaryModel calculateDifferences() {
        if (dataModelModel == null) {
            dataModelModel = new DataModelSummaryModel();
        }
        // Starts empty so that a CompareException whose cause is not a connectivity problem still
        // stores an empty list rather than null, and callers can call size() on the result.
        List<DbObjectDiff> diffs = new ArrayList<DbObjectDiff>();

        LOGGER.log(LogType.INFO, "Comparing tables and user defined types from source and target");
        long startTime = System.currentTimeMillis();
        DataModelCompareExecutor executor =
                new DataModelCompareExecutor(connectionModel.getSource().getDatabase(),
                        connectionModel.getTarget().getDatabase());
        try {
            diffs = executor.execute();
        } catch (CompareException e) {
            LOGGER.log(LogType.FATAL,
                    "Error occurred while comparing tables and user defined types from source and target", e);
            // A timeout or recoverable SQL exception as cause returns a separate new model. This
            // skips the timing log and leaves the cached model as it was.
            if ((e.getCause() != null)
                    && ((e.getCause() instanceof TimeoutException) || (e.getCause() instanceof SQLRecoverableException))) {
                LOGGER.log(LogType.FATAL, "Unable to connect to the Database. Please check your network connection.");
                return new DataModelSummaryModel();
            }
        }

        // Reached on success or on a non-connectivity failure; in the latter case diffs is still
        // the empty list created above.
        dataModelModel.setDifferences(diffs);
        long totalTime = System.currentTimeMillis() - startTime;
        LOGGER.log(LogType.INFO, "Total time taken to compare tables and user defined types from source and target is: "
                + TimeConverter.convert(totalTime));

        return dataModelModel;
    }
}
