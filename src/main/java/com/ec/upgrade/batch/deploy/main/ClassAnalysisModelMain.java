/*
 * Analyses a class-configuration delta from a package folder against a target database, then
 * applies it. fetchAndAnalyzeClassDelta runs four steps in order, storing each result on one
 * DeploymentAnalysisModel that the instance keeps across calls. The steps are the target schema
 * with its table links, the deserialized delta file, the target configuration data, and the
 * analysis. A step that returns CANCEL_STATUS resets that model and ends the call. applyClassDelta
 * turns the model's delta into added, modified and deleted steps, runs them against the target
 * database, fills missing object owners and builds reports by run mode; every step carries the
 * constructor's revText and deltaFolderName.
 */
package com.ec.upgrade.batch.deploy.main;

import com.ec.upgrade.batch.model.ConfigMetaInfo;
import com.ec.upgrade.batch.model.DeploymentAnalysisModel;
import com.ec.upgrade.batch.model.DeploymentConnectionModel;
import com.ec.upgrade.batch.util.Status;
import com.ec.upgrade.util.TimeConverter;
import com.ec.upgrade.deploy.AbstractDeltaStepExecutor;
import com.ec.upgrade.deploy.AuditColumnsStatusProvider;
import com.ec.upgrade.deploy.ClassConfigurationDeltaAnalysis;
import com.ec.upgrade.deploy.ClassConfigurationDeltaContentProvider;
import com.ec.upgrade.deploy.ClassConfigurationDeltaStepProducer;
import com.ec.upgrade.deploy.ClassConfigurationModifyDeltaIntent;
import com.ec.upgrade.deploy.ConfigurationDeltaContentProvider;
import com.ec.upgrade.deploy.DeltaPackageUtilityMethods;
import com.ec.upgrade.deploy.model.AuditColumnsStatus;
import com.ec.upgrade.deploy.model.DeltaExecutionStepContext;
import com.ec.upgrade.deploy.model.DeployModeStatus;
import com.ec.upgrade.ecconfig.ClassConfigurationDataProviderFactory;
import com.ec.upgrade.ecconfig.ClassConfigurationTableListProvider;
import com.ec.upgrade.ecconfig.ConfigurationDataExtendedSerializationProvider;
import com.ec.upgrade.ecconfig.ConfigurationDataProviderFactory;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;
import com.ec.upgrade.schema.DatabaseSchemaProviderFactory;
import com.ec.upgrade.schema.SchemaProviderFactory;
import com.ec.upgrade.schema.model.Schema;
import com.ec.upgrade.schema.model.Table;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.sql.SQLRecoverableException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Main entry for the class build process
 * 
 */
public class ClassAnalysisModelMain {

    private static final ILogger LOGGER = LoggerFactory.getLogger(ClassAnalysisModelMain.class);

    /**
     * Created on the first fetchAndAnalyzeClassDelta call and reused by later calls, so one
     * instance holds at most one analysis model at a time.
     */
    private DeploymentAnalysisModel classAnalysisModel = null;

    /**
     * Returned by readDeltaFromDisk when the delta file cannot be read, so the deserializer gets
     * empty content rather than an exception.
     */
    private static String EMPTYSTRING = "";

    private String revText;
    private String deltaFolderName;

    /**
     * Both values are stamped on every delta step that applyClassDelta executes; they are not used
     * during analysis.
     */
    public ClassAnalysisModelMain(String revText, String deltaFolderName) {
        this.revText = revText;
        this.deltaFolderName = deltaFolderName;
    }

    /**
     * Returns the shared model in every case; callers see a cancelled step only as a model that
     * was reset, not as an error.
     */
    public DeploymentAnalysisModel fetchAndAnalyzeClassDelta(DeploymentConnectionModel connectionModel) {
        if (classAnalysisModel == null) {
            classAnalysisModel = new DeploymentAnalysisModel();
        }
        if (DeltaPackageUtilityMethods.hasClassConfigDelta(connectionModel.getPackagePath())) {
            long startTime = System.currentTimeMillis();
            LOGGER.log(LogType.INFO, "Loading target class configuration and analysing class delta", null);
            // The schema is fetched only when the model has no analysis result yet; a model that
            // already has one is reset instead and continues straight to refetching the delta and
            // target configuration.
            if (classAnalysisModel.getAnalysisResult() == null) {
                // A cancelled step resets the model and ends the call, so the caller gets a model
                // without an analysis result; a Status is never returned to the caller.
                if (fetchTargetSchema(connectionModel, classAnalysisModel) == Status.CANCEL_STATUS) {
                    classAnalysisModel.reset();
                    return classAnalysisModel;
                }
            } else {
                classAnalysisModel.reset();
            }
            // The order is required: fetchTargetConfiguration reads the schema stored by
            // fetchTargetSchema, and analyzeDelta reads the delta, target configuration, relations
            // and schema stored by the steps before it.
            if (fetchDeltaConfiguration(connectionModel, classAnalysisModel) == Status.CANCEL_STATUS) {
                classAnalysisModel.reset();
                return classAnalysisModel;
            }
            if (fetchTargetConfiguration(connectionModel, classAnalysisModel) == Status.CANCEL_STATUS) {
                classAnalysisModel.reset();
                return classAnalysisModel;
            }
            if (analyzeDelta(connectionModel, classAnalysisModel) == Status.CANCEL_STATUS) {
                classAnalysisModel.reset();
            }
            // The elapsed time covers the loading, fetching and analysis above, and it is logged
            // even when the analysis step reset the model.
            long totalTime = System.currentTimeMillis() - startTime;
            LOGGER.log(LogType.INFO, "Total time for fetching record from database and comparison is:  " + TimeConverter.convert(totalTime));
        } else {
            // With no class delta in the package, the model gets empty maps and lists and a
            // placeholder schema, so later code reading these fields finds empty values rather
            // than null.
            classAnalysisModel.setAnalysisResult(new TreeMap<>());
            classAnalysisModel.setDelta(new TreeMap<>());
            classAnalysisModel.setRelations(new ArrayList<>());
            classAnalysisModel.setSchema(Schema.buildSchema("DUMMY", "DUMMY"));
            classAnalysisModel.setTargetConfiguration(new TreeMap<>());

        }
        return classAnalysisModel;
    }

    /**
     * Builds the schema only for the tables listed by ClassConfigurationTableListProvider and
     * stores their links as relations; both come from the target database.
     */
    private Status fetchTargetSchema(DeploymentConnectionModel connectionModel, DeploymentAnalysisModel classAnalysisModel) {
        try {
            LOGGER.log(LogType.INFO, "Building target database model for class configuration", null);
            SchemaProviderFactory factory = new DatabaseSchemaProviderFactory(connectionModel.getTarget().getDatabase());
            ClassConfigurationTableListProvider tablesProvider = new ClassConfigurationTableListProvider(connectionModel.getTarget().getDatabase());
            // The table list is queried once for the schema build and again, through a separate
            // call, for the links.
            classAnalysisModel.setSchema(factory.create().build(tablesProvider.getRelatedTables()));
            classAnalysisModel.setRelations(tablesProvider.getRelatedTableLinks());
        } catch (SQLException e) {
            LOGGER.log(LogType.FATAL, "Unable to fetch data model for class configuration", e);
            // The network hint is added only when the cause is a SQLRecoverableException; a
            // timeout always gets the hint below.
            if (e.getCause() != null && e.getCause() instanceof SQLRecoverableException) {
                LOGGER.log(LogType.FATAL, "Unable to connect to the Database. Please check your network connection.", e);
            }
            return Status.CANCEL_STATUS;
        } catch (TimeoutException e) {
            LOGGER.log(LogType.FATAL, "Unable to fetch data model for class configuration", e);
            LOGGER.log(LogType.FATAL, "Unable to connect to the Database. Please check your network connection.", e);
            return Status.CANCEL_STATUS;
        }
        return Status.OK_STATUS;
    }

    /**
     * Reads ClassDefinitionDelta.yml from the package path and stores the deserialized delta on
     * the model.
     */
    private Status fetchDeltaConfiguration(DeploymentConnectionModel model, DeploymentAnalysisModel selection) {
        try {
            LOGGER.log(LogType.INFO, "Loading class configuration delta content", null);
            ConfigurationDataExtendedSerializationProvider provider = new ConfigurationDataExtendedSerializationProvider();
            // A missing or unreadable file reaches the deserializer as an empty string; a read
            // error cancels.
            selection.setDelta(provider.deserialize(readDeltaFromDisk(model.getPackagePath(), "ClassDefinitionDelta.yml")));
        } catch (IOException e) {
            LOGGER.log(LogType.FATAL, "Unable to load the class configuration delta", e);
            return Status.CANCEL_STATUS;
        }

        return Status.OK_STATUS;
    }

    /**
     * Returns the file content, or an empty string when the file is not readable. A read error is
     * thrown; the other listed exceptions are caught and logged here, and null is returned.
     */
    public String readDeltaFromDisk(String directory, String fileName) throws IOException {
        try {
            Path path = Paths.get(directory, fileName);
            byte[] bytes = null;

            // Checking readability first means a missing file yields the empty string instead of
            // an exception from readAllBytes.
            if (Files.isReadable(path)) {
                bytes = Files.readAllBytes(path);
            } else {
                return EMPTYSTRING;
            }

            // Bytes are decoded with the JVM default charset, so the text handed to the
            // deserializer depends on the platform running the tool.
            return new String(bytes, Charset.defaultCharset());
        } catch (SecurityException | IllegalArgumentException | FileSystemNotFoundException e) {
            LOGGER.log(LogType.FATAL, "Unable to read the delta package from disk", e);
        }

        return null;
    }

    /**
     * Reads the target's current class configuration for the tables and columns of the schema
     * already on the model, so it must run after fetchTargetSchema.
     */
    private Status fetchTargetConfiguration(DeploymentConnectionModel model, DeploymentAnalysisModel selection) {
        try {
            LOGGER.log(LogType.INFO, "Loading class configuration data for target", null);
            ConfigurationDataProviderFactory factory = new ClassConfigurationDataProviderFactory(model.getTarget().getDatabase(), selection.getSchema());
            selection.setTargetConfiguration(factory.create().fetchConfigurationData());
        } catch (SQLException e) {
            LOGGER.log(LogType.FATAL, "Unable to load class configuration data for target", e);
            if (e.getCause() != null && e.getCause() instanceof SQLRecoverableException) {
                LOGGER.log(LogType.FATAL, "Unable to connect to the Database. Please check your network connection.", e);
            }
            return Status.CANCEL_STATUS;
        } catch (TimeoutException e) {
            LOGGER.log(LogType.FATAL, "Unable to load class configuration data for target", e);
            LOGGER.log(LogType.FATAL, "Unable to connect to the Database. Please check your network connection.", e);
            return Status.CANCEL_STATUS;
        }
        return Status.OK_STATUS;
    }

    /**
     * Compares the delta with the target configuration using the relations, the schema and the
     * current run mode; the intent's content provider reads delta content from the package path.
     * Returns OK_STATUS in every case.
     */
    private Status analyzeDelta(final DeploymentConnectionModel connectionModel, DeploymentAnalysisModel selection) {
        LOGGER.log(LogType.INFO, "Analysing delta against existing target class configuration", null);
        selection.setAnalysisResult(
                new ClassConfigurationDeltaAnalysis(new ClassConfigurationModifyDeltaIntent(new ClassConfigurationDeltaContentProvider(connectionModel.getPackagePath())))
                        .analyze(selection.getDelta(), selection.getTargetConfiguration(), selection.getRelations(), selection.getSchema(),
                                ConfigMetaInfo.getInstance().getMode()));
        return Status.OK_STATUS;
    }

    /**
     * When the model has no delta, step execution and the owner update are skipped, but the report
     * building at the end still runs.
     */
    public void applyClassDelta(DeploymentConnectionModel connectionModel, DeploymentAnalysisModel classAnalysisModel) throws SQLException {
        if (classAnalysisModel.hasDelta()) {
            // Runs only a step whose query text is not blank, passing its parameters; a SQL error
            // is stored on the step rather than thrown, so the remaining steps still execute.
            AbstractDeltaStepExecutor<DeltaExecutionStepContext> executor = new AbstractDeltaStepExecutor<DeltaExecutionStepContext>(connectionModel.getTarget().getDatabase()) {
                public void execute(DeltaExecutionStepContext step) {
                    Pair<String, List<Object>> query = step.getQueryToExecuteNParams();
                    try {
                        if (query != null && !StringUtils.isBlank(query.getLeft())) {
                            int affectedRowCount = getDatabase().executeUpdate(query.getLeft(), query.getRight());
                            step.setAffectedRowCount(affectedRowCount);
                        }
                    } catch (SQLException e) {
                        step.setFailureReason(e);
                    }
                }
            };
            ConfigurationDeltaContentProvider contentProvider = new ClassConfigurationDeltaContentProvider(connectionModel.getPackagePath());
            ClassConfigurationDeltaStepProducer stepProducer = new ClassConfigurationDeltaStepProducer();

            AuditColumnsStatusProvider auditProvider = new AuditColumnsStatusProvider(connectionModel.getTarget().getDatabase());
            ClassConfigurationTableListProvider tablesProvider = new ClassConfigurationTableListProvider(connectionModel.getTarget().getDatabase());
            // Replaced by the provider result; a failing lookup rethrows the error instead of
            // continuing with this empty list.
            List<String> classConfigTables = new ArrayList<String>();
            // If the table list cannot be read, the error leaves this method before any step runs.
            try {
                classConfigTables = tablesProvider.getRelatedTables();                                
            } catch (SQLException e) {
                LOGGER.log(LogType.FATAL, "Unable to fetch tables for class configuration.");
                throw e;
            }

            LOGGER.log(LogType.INFO, "Fetching audit columns for class configuration");
            // One map from table name to audit-column status is shared by every step below.
            Map<String, AuditColumnsStatus> classAuditCols = auditProvider.getAuditColumnsStatus(classConfigTables);

            // Execute added steps
            for (DeltaExecutionStepContext step : stepProducer.getAddedSteps(classAnalysisModel.getDelta(), classAnalysisModel.getRelations(), classAnalysisModel.getSchema(),
                    contentProvider)) {
                // Steps run in three passes, added first, then modified, then deleted, each
                // receiving the same audit map, folder name, revision text and run mode before
                // execution.
                step.setAuditCols(classAuditCols);                
                step.setDeltaFolderName(this.deltaFolderName);
                step.setRevText(this.revText);
                step.setRunAsMode(ConfigMetaInfo.getInstance().getMode());
                executeClassConfigurationDeltaStep(executor, step);
            }
            // Execute modified steps
            for (DeltaExecutionStepContext step : stepProducer.getModifiedSteps(classAnalysisModel.getDelta(), classAnalysisModel.getTargetConfiguration(),
                    classAnalysisModel.getRelations(), classAnalysisModel.getSchema(), contentProvider)) {
                step.setAuditCols(classAuditCols);
                step.setDeltaFolderName(this.deltaFolderName);
                step.setRevText(this.revText);
                step.setRunAsMode(ConfigMetaInfo.getInstance().getMode());
                executeClassConfigurationDeltaStep(executor, step);
            }
            // Execute deleted steps
            for (DeltaExecutionStepContext step : stepProducer.getDeletedSteps(classAnalysisModel.getDelta(), classAnalysisModel.getTargetConfiguration(),
                    classAnalysisModel.getRelations(), classAnalysisModel.getSchema(), contentProvider)) {
                step.setAuditCols(classAuditCols);
                step.setDeltaFolderName(this.deltaFolderName);
                step.setRevText(this.revText);
                step.setRunAsMode(ConfigMetaInfo.getInstance().getMode());
                executeClassConfigurationDeltaStep(executor, step);
            }
            // Update missing db owner if any
            try {
                // The query stays empty unless one of the two tables is in the schema with all
                // three owner, type and name columns.
                String query = "";
                // CLASS_CNFG is checked only when CLASS_DB_MAPPING is absent from the schema; if
                // the mapping table exists but lacks a column, no update runs at all.
                if (classAnalysisModel.getSchema().hasTable("CLASS_DB_MAPPING")) {
                    Table t = classAnalysisModel.getSchema().findTableBy("CLASS_DB_MAPPING");
                    if (t.findColumnBy("DB_OBJECT_OWNER") != null && t.findColumnBy("DB_OBJECT_TYPE") != null && t.findColumnBy("DB_OBJECT_NAME") != null) {
                        // USER is the database's current-user function, so rows with no owner get
                        // the account the connection is logged in as.
                        query = "UPDATE CLASS_DB_MAPPING SET DB_OBJECT_OWNER = USER WHERE DB_OBJECT_OWNER IS NULL";
                    }
                } else if (classAnalysisModel.getSchema().hasTable("CLASS_CNFG")) {
                    Table t = classAnalysisModel.getSchema().findTableBy("CLASS_CNFG");
                    if (t.findColumnBy("DB_OBJECT_OWNER") != null && t.findColumnBy("DB_OBJECT_TYPE") != null && t.findColumnBy("DB_OBJECT_NAME") != null) {
                        query = "UPDATE CLASS_CNFG SET DB_OBJECT_OWNER = USER WHERE DB_OBJECT_OWNER IS NULL";
                    }
                }
                if (!query.isEmpty()) {
                    LOGGER.log(LogType.TRACE, query);
                    // Runs without parameters, since the statement contains no placeholders.
                    int updatedRows = connectionModel.getTarget().getDatabase().executeUpdate(query);
                    LOGGER.log(LogType.TRACE, String.format("No of rows updated: %s", updatedRows));
                }
            } catch (SQLException e) {
                throw e;
            }
        }
        
        DeltaUtils deltaUtils = new DeltaUtils(connectionModel);
        // In configuration management mode only the classes the model lists as needing a build get
        // delta and view reports; every other mode builds the full report and view layer.
        if (ConfigMetaInfo.getInstance().getMode() == DeployModeStatus.CONFIGURATION_MANAGEMENT_MODE) {
            //build class delta report and view delta report
            deltaUtils.afterClassBuildViewReportLayer(classAnalysisModel.getToBuildClassNames());
        }
        else {
            //build full report and view full report
            deltaUtils.afterClassBuildFullViewReportLayer();
        }
        
    }

    /**
     * Executes one step and logs its outcome; failures are logged rather than thrown, so the
     * caller's loop keeps going.
     */
    private void executeClassConfigurationDeltaStep(AbstractDeltaStepExecutor<DeltaExecutionStepContext> executor, DeltaExecutionStepContext step) throws SQLException {
        LOGGER.log(LogType.INFO, step.getDescription());
        executor.execute(step);
        Pair<String, List<Object>> query = step.getQueryToExecuteNParams();
        // A failed step is logged with its stored exception; success is logged only for a step
        // that had a non-blank query, so a step with no query logs neither.
        if (step.hasFailed()) {
            LOGGER.log(LogType.FATAL, String.format("Failed: %s", step.getDescription()), step.getFailureReason());
        } else if (query != null && !StringUtils.isBlank(query.getLeft())) {
            LOGGER.log(LogType.INFO, String.format("Success: %s", step.getDescription()), null);
        }
        // The row count is present only when the executor ran an update for this step.
        if (step.hasAffectedRowCount()) {
            LOGGER.log(LogType.INFO, String.format("Affected rows: %s", step.getAffectedRowCount()));
        }
        // Parameters are joined with a comma and space, so a parameter list of 10 and A is logged
        // as 10, A.
        if (query != null && !StringUtils.isBlank(query.getLeft())) {
            LOGGER.log(LogType.TRACE, String.format("Query: %s\nParams: %s", query.getLeft(), StringUtils.join(query.getRight(), ", ")));
        }
    }

}
