/*
 * Reads connection details from the ConfigMetaInfo singleton, checks that the databases can be
 * reached, and passes the checked connections on as a ConnectionModelMain for delta creation or as
 * a DeploymentConnectionModel for deployment. The constructor builds the DbConnectionModel objects
 * once. A source model exists only when the headless mode equals DELTA_CREATION_MODE, ignoring
 * case; otherwise only the target is built. Each connect method tests its connections and logs the
 * elapsed time. On success it builds its result model on the first call and keeps it in a field,
 * so later calls return that same object.
 */
package com.ec.upgrade.batch.model;

import com.ec.upgrade.batch.create.main.ConnectionModelMain;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;
import com.ec.upgrade.util.TimeConverter;

import java.nio.file.Paths;
import java.sql.SQLException;

/**
 * This class represents the base information for ECUPDATER to run against the
 * given database
 */

public class ConnectionMain {
    private static final ILogger LOGGER = LoggerFactory.getLogger(ConnectionMain.class);

    /**
     * Null unless the headless mode was DELTA_CREATION_MODE when this object was built.
     */
    private DbConnectionModel sourceModel = null;
    private DbConnectionModel targetModel = null;
    /**
     * Built lazily by the no-argument connectToDatabases, or replaced through setConnectionModel;
     * once set, it is returned without being rebuilt.
     */
    private ConnectionModelMain connectionModel = null;
    private DeploymentConnectionModel deploymentConnectionModel = null;
    /**
     * Starts with every option unselected; only delta-creation mode fills it from the configured
     * database object kinds.
     */
    private DBSelectOptionsModel dbSelectOptions = new DBSelectOptionsModel();

    private ConfigMetaInfo metaInfo = ConfigMetaInfo.getInstance();

    public ConnectionMain() {
        initializeDatabases();
    }

    private void initializeDatabases() {

        // The comparison ignores case, so "delta_creation_mode" also selects the two-database
        // branch.
        if (ConfigMetaInfo.getHeadlessMode().equalsIgnoreCase("DELTA_CREATION_MODE")) {
            // Initialize the source database
            sourceModel = new DbConnectionModel(metaInfo.getSourceUser(), metaInfo.getSourcePassword(),
                    metaInfo.getSourceUrl());

            // Initialize the target database
            targetModel = new DbConnectionModel(metaInfo.getTargetUser(), metaInfo.getTargetPassword(),
                    metaInfo.getTargetUrl());
            // Selection flags are set only here, so outside delta-creation mode dbSelectOptions
            // keeps all four options unselected.
            initializeDBObjectState();
        } else {
            // Initialize the target database
            targetModel = new DbConnectionModel(metaInfo.getTargetUser(), metaInfo.getTargetPassword(),
                    metaInfo.getTargetUrl());
        }
    }

    private void initializeDBObjectState() {
        // Each flag follows whether the configuration lists that object kind; selecting one
        // switches its entry in DBSelectOptionsModel to contributing to the delta.
        this.dbSelectOptions.setDataModelSelected(metaInfo.hasDbObject("DATAMODEL"));
        this.dbSelectOptions.setViewsPackagesTriggersSelected(metaInfo.hasDbObject("PVT"));
        this.dbSelectOptions.setClassSelected(metaInfo.hasDbObject("CLASS"));
        this.dbSelectOptions.setConfigurationsSelected(metaInfo.hasDbObject("CONFIGURATION"));
    }

    /**
     * Returns null at the first failing step: source unreachable, target unreachable, or source
     * equal to target. Outside delta-creation mode nothing is tested, and the stored
     * connectionModel is returned as it is, which is null unless setConnectionModel supplied one.
     */
    public ConnectionModelMain connectToDatabases() {
        long totalTime;
        long startTime;

        startTime = System.currentTimeMillis();

        if (ConfigMetaInfo.getHeadlessMode().equalsIgnoreCase("DELTA_CREATION_MODE")) {
            try {
                // testConnection caches success, so a repeated call after a good connection
                // returns true without contacting the database again.
                if (!sourceModel.testConnection()) {
                    LOGGER.log(LogType.ERROR, "Provide valid source database connection details");
                    return null;
                }
                LOGGER.log(LogType.INFO, String.format(
                        "Connected to database having Energy Components version = %s, user = %s, url = %s",
                        sourceModel.getVersion(), sourceModel.getUser(), sourceModel.getUrl()));
            } catch (SQLException e) {
                LOGGER.log(LogType.ERROR, "Provide valid source database connection details", e);
                return null;
            }
            // Elapsed wall-clock milliseconds: for example, a start of 1000 and an end of 1250
            // give 250, which TimeConverter formats for the log.
            totalTime = System.currentTimeMillis() - startTime;
            LOGGER.log(LogType.INFO, "Total execution time for source database connection: " + TimeConverter.convert(totalTime));
            // Next connection
            startTime = System.currentTimeMillis();
            try {
                if (!targetModel.testConnection()) {
                    LOGGER.log(LogType.ERROR, "Provide valid target database connection details");
                    return null;
                }
                LOGGER.log(LogType.INFO, String.format(
                        "Connected to database having Energy Components version = %s, user = %s, url = %s",
                        targetModel.getVersion(), targetModel.getUser(), targetModel.getUrl()));
            } catch (SQLException e) {
                LOGGER.log(LogType.ERROR, "Provide valid target database connection details", e);
                return null;
            }
            totalTime = System.currentTimeMillis() - startTime;
            LOGGER.log(LogType.INFO, "Total execution time for target database connection: " + TimeConverter.convert(totalTime));
            // DbConnectionModel equality compares url, user and version, ignoring case and leaving
            // out the password, so two entries that differ only in password or letter case count
            // as the same database.
            if (sourceModel.equals(targetModel)) {
                LOGGER.log(LogType.ERROR, "Source and target connection can not be same.");
                return null;
            }
            // If a model already exists, the freshly tested source and target are not copied into
            // it; the existing object is returned unchanged.
            if (connectionModel == null) {
                connectionModel = new ConnectionModelMain();
                connectionModel.setSource(sourceModel);
                connectionModel.setTarget(targetModel);
                connectionModel.setDbSelectOptions(dbSelectOptions);
            }
        }
        return connectionModel;
    }

    /**
     * Tests only the target, whatever the headless mode, and returns null if the test fails or
     * throws.
     */
    public DeploymentConnectionModel connectToDatabases(boolean isDeployment) {
        long totalTime;
        long startTime = System.currentTimeMillis();
        try {
            if (!targetModel.testConnection()) {
                LOGGER.log(LogType.ERROR, "Provide valid target database connection details");
                return null;
            }
            LOGGER.log(LogType.INFO, String.format(
                    "Connected to database having Energy Components version = %s, user = %s, url = %s",
                    targetModel.getVersion(), targetModel.getUser(), targetModel.getUrl()));
        } catch (SQLException e) {
            LOGGER.log(LogType.ERROR, "Provide valid target database connection details", e);
            return null;
        }
        totalTime = System.currentTimeMillis() - startTime;
        LOGGER.log(LogType.INFO, "Total execution time for target database connection: " + TimeConverter.convert(totalTime));
        // Built once; later successful calls return this same object, with the package path
        // computed on the first call.
        if (deploymentConnectionModel == null) {
            deploymentConnectionModel = new DeploymentConnectionModel();
            deploymentConnectionModel.setTarget(targetModel);
            // The delta path and folder name are trimmed before joining; for example, "/data " and
            // " pkg" become /data/pkg on a Unix-style file system.
            deploymentConnectionModel.setPackagePath(Paths
                    .get(metaInfo.getDeltaPath().trim(), metaInfo.getDeltaFolderName().trim()).toString());
        }
        return deploymentConnectionModel;
    }

    public ConnectionModelMain getConnectionModel() {
        return this.connectionModel;
    }

    public void setConnectionModel(ConnectionModelMain connectionModel) {
        this.connectionModel = connectionModel;
    }
}
