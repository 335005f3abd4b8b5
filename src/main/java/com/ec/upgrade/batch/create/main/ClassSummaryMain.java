/*
 * Runs a class-definition comparison between the source and target databases held by a
 * ConnectionModelMain and packs the outcome into a ClassSummaryModel. The constructor stores the
 * connection model. calculateDifferences builds a ClassConfigurationCompareExecutor over both
 * databases, copies its differences and both configurations into a cached summary model, and logs
 * the elapsed time. Connectivity failures return a fresh model instead of the cached one.
 */
package com.ec.upgrade.batch.create.main;

import com.ec.upgrade.batch.model.ClassSummaryModel;
import com.ec.upgrade.diff.ClassCompareResult;
import com.ec.upgrade.diff.ClassConfigurationCompareExecutor;
import com.ec.upgrade.diff.CompareException;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;
import com.ec.upgrade.util.TimeConverter;

import java.sql.SQLRecoverableException;

public class ClassSummaryMain {

    private static final ILogger LOGGER = LoggerFactory.getLogger(ClassSummaryMain.class);

    private ConnectionModelMain connectionModel = null;

    /**
     * Created on the first calculateDifferences call and reused afterwards, so repeated calls on
     * one instance overwrite the same object.
     */
    private ClassSummaryModel classSummaryModel = null;

    public ClassSummaryMain(ConnectionModelMain connectionModel) {
        this.connectionModel = connectionModel;
    }

    public ClassSummaryModel calculateDifferences() {
        if (classSummaryModel == null) {
            classSummaryModel = new ClassSummaryModel();
        }

        LOGGER.log(LogType.INFO, "Comparing class definitions from source and target");
        long startTime = System.currentTimeMillis();
        ClassConfigurationCompareExecutor executor =
                new ClassConfigurationCompareExecutor(connectionModel.getSource().getDatabase(),
                        connectionModel.getTarget().getDatabase());
        try {
            ClassCompareResult result = executor.execute();
            classSummaryModel.setDifferences(result.getDifferences());
            // The checked list is filled from the same differences, so every difference starts out
            // marked as selected.
            classSummaryModel.setCheckedList(result.getDifferences());
            classSummaryModel.setSourceConfiguration(result.getSourceConfiguration());
            classSummaryModel.setTargetConfiguration(result.getTargetConfiguration());
        } catch (CompareException e) {
            LOGGER.log(LogType.FATAL, "Error occurred while comparing class definitions from source and target", e);
            // Only a timeout or recoverable SQL cause returns early with a new model. Any other
            // CompareException falls through, logs the timing and returns the cached model without
            // values from this run.
            if ((e.getCause() != null)
                    && ((e.getCause() instanceof TimeoutException) || (e.getCause() instanceof SQLRecoverableException))) {
                LOGGER.log(LogType.FATAL, "Unable to connect to the Database. Please check your network connection.");
                return new ClassSummaryModel();
            }
        }

        long totalTime = System.currentTimeMillis() - startTime;
        LOGGER.log(LogType.INFO, "Total time taken to compare class definitions from source and target is: "
                + TimeConverter.convert(totalTime));

        return classSummaryModel;
    }
}
