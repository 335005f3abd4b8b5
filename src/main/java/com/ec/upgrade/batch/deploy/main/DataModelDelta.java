/*
 * Loads a package's table delta, reads the matching tables from the target database, compares the
 * two, and then applies the changes to the target in a fixed order of step producers. Data passes
 * between the methods through the DataModelAnalysisModel. fetchDataModelDelta fills in the table
 * delta, and fetchTargetDataModel reads that delta to load the target schema. analyzeDelta and
 * buildContext then read both values. applyDataModelDelta takes the built context and an executor,
 * and hands each producer to the shared DeltaUtils to run. Callers must run fetchDataModelDelta
 * before fetchTargetDataModel, and both before analyzeDelta or buildContext.
 */
package com.ec.upgrade.batch.deploy.main;

import com.ec.upgrade.batch.deployment.model.DataModelAnalysisModel;
import com.ec.upgrade.batch.deployment.model.PackageTriggerViewAnalysisModel;
import com.ec.upgrade.batch.model.DeploymentConnectionModel;
import com.ec.upgrade.batch.util.Status;
import com.ec.upgrade.deploy.AddTableColumnStepProducer;
import com.ec.upgrade.deploy.AddTableDeltaStepProducer;
import com.ec.upgrade.deploy.DataModelDeltaStepExecutor;
import com.ec.upgrade.deploy.DataModelStepProducer;
import com.ec.upgrade.deploy.DataModelStepProducerContext;
import com.ec.upgrade.deploy.DeltaPackageUtilityMethods;
import com.ec.upgrade.deploy.DropTableColumnDeltaStepProducer;
import com.ec.upgrade.deploy.DropTableDeltaStepProducer;
import com.ec.upgrade.deploy.ModifyDeltaIntentExecutor;
import com.ec.upgrade.deploy.ModifyTableAddFKConstraintStepProducer;
import com.ec.upgrade.deploy.ModifyTableAddPUConstraintStepProducer;
import com.ec.upgrade.deploy.ModifyTableCheckConstraintsStepProducer;
import com.ec.upgrade.deploy.ModifyTableColumnsStepProducer;
import com.ec.upgrade.deploy.ModifyTableDropPUFConstraintStepProducer;
import com.ec.upgrade.deploy.ModifyTableIndexesStepProducer;
import com.ec.upgrade.deploy.OperationalParametersProvider;
import com.ec.upgrade.deploy.PostAddTableColumnStepProducer;
import com.ec.upgrade.deploy.PostDataModelChangesDeltaStepProducer;
import com.ec.upgrade.deploy.PostModifyTableDeltaStepProducer;
import com.ec.upgrade.deploy.PreTableColumnNotNullModifyStepProducer;
import com.ec.upgrade.deploy.TableDataModelDeltaAnalysis;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.SerializationProvider;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;
import com.ec.upgrade.schema.DatabaseSchemaProvider;
import com.ec.upgrade.schema.TableDataModelDeltaSerializationProvider;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.Schema;
import com.ec.upgrade.util.FileUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class DataModelDelta {

	private static final ILogger LOGGER = LoggerFactory.getLogger(DataModelDelta.class);
	// fix-me move to dependency injection
	private DeltaUtils deltaUtils;
	
	/**
	 * The DeltaUtils instance is kept for applyDataModelDelta, which uses it to run every producer
	 * after the first one and to pre-compile invalid objects.
	 */
	public DataModelDelta(DeltaUtils deltaUtils) {
		super();
		this.deltaUtils = deltaUtils;
	}
	
	/**
	 * Every path leaves the selection with a non-null table delta. It holds the parsed
	 * DataModelDelta.yml when the package has that file with non-blank text, and an empty TreeMap
	 * in every other case. The method returns OK in all three branches, so later steps can check
	 * for emptiness instead of null.
	 */
	Status fetchDataModelDelta(DeploymentConnectionModel model, DataModelAnalysisModel selection) {
		if (DeltaPackageUtilityMethods.hasDataModelDelta(model.getPackagePath())) {
			LOGGER.log(LogType.INFO, "Loading data model delta content");
			String content = FileUtils.readDeltaFromDisk(model.getPackagePath(), "DataModelDelta.yml");

			// isBlank is true for null, empty and whitespace-only text, so a delta file that
			// exists but is blank is handled like a package without one.
			if (!StringUtils.isBlank(content)) {
				SerializationProvider<Map<String, TableDTO>> provider = new TableDataModelDeltaSerializationProvider();
				selection.setTableDelta(provider.deserialize(content));
			} else {
				selection.setTableDelta(new TreeMap<String, TableDTO>());
			}
		} else {
			selection.setTableDelta(new TreeMap<String, TableDTO>());
		}
		
		return Status.OK_STATUS;
	}
	
	Status fetchTargetDataModel(DeploymentConnectionModel model, DataModelAnalysisModel selection) {
		try {
			LOGGER.log(LogType.INFO, "Loading data model for target");
			Map<String, TableDTO> deltaMap = selection.getTableDelta();
			// The target is read only for the table names that are keys of the delta. When the
			// delta is null or empty, no schema provider is built and the target schema on the
			// selection is left as it was.
			if (deltaMap != null && deltaMap.size() > 0) {
				// The key set is copied into a new list, which build takes as the set of tables to
				// read.
				List<String> tableList = new ArrayList<String>(selection.getTableDelta().keySet());
				Schema schema = new DatabaseSchemaProvider(model.getTarget().getDatabase()).build(tableList);
				selection.setTargetSchema(schema);
			}
		}catch (SQLException e) {
			LOGGER.log(LogType.FATAL, "Unable to load data model for target", e);
	        // Any database error cancels the run, a lost connection as well as a bad query.
	        return Status.CANCEL_STATUS;
		}catch(TimeoutException te) {
			LOGGER.log(LogType.FATAL, "Unable to load data model for target", te);
			return Status.CANCEL_STATUS;
		}
		
		return Status.OK_STATUS;
	}
	
	/**
	 * The analysis receives the delta, whatever target schema fetchTargetDataModel left on the
	 * model, and the package path. Its result is stored on the same model for later steps.
	 */
	Status analyzeDelta(DeploymentConnectionModel connection, DataModelAnalysisModel dmAnalysisModel) {
		LOGGER.log(LogType.INFO, "Analysing delta against target");
		TableDataModelDeltaAnalysis analysis = new TableDataModelDeltaAnalysis();

		dmAnalysisModel.setAnalysisResult(
				analysis.analyze(dmAnalysisModel.getTableDelta(), dmAnalysisModel.getTargetSchema(), connection.getPackagePath()));
		
		return Status.OK_STATUS;
	}
	
	/**
	 * The producers run one after another against the same context. A SQLException from any of
	 * them propagates out and the remaining steps do not run. The order follows what each step
	 * needs. Keys are dropped (7) before indexes are recreated (8) and new tables are created (9).
	 * Primary and unique keys are added (10) before foreign keys (11), because a foreign key needs
	 * the key it references to be in place.
	 */
	void applyDataModelDelta(DataModelStepProducerContext spContext, DataModelDeltaStepExecutor executor, 
			PackageTriggerViewAnalysisModel ptvAnalysisModel) throws SQLException {
		// 1 - switch EXISTING columns to ADD if they don't exist and viceversa
        LOGGER.log(LogType.INFO, "Switching delta intent based on actual target state");
		// Unlike every later producer, this one is not handed to the executor. getSteps is called
		// directly and its return value is discarded.
		DataModelStepProducer sp = new ModifyDeltaIntentExecutor(spContext);
		sp.getSteps();
		
		// 2 - ADD new columns to existing tables with statements that can work for not null columns
        LOGGER.log(LogType.INFO, "Adding new columns to existing tables");
		sp = new AddTableColumnStepProducer(spContext);
        // DeltaUtils takes the steps this producer builds from the shared context and runs them
        // through the executor.
        deltaUtils.executeDataModelDeltaSteps(executor, sp);
		
         // 3 - pre-migrate existing tables that have new not null columns
        LOGGER.log(LogType.INFO, "Migrating data for new columns");
		// Data migration for new columns runs straight after the columns are added and before any
		// column properties are modified in step 5.
		sp = new PostAddTableColumnStepProducer(spContext, true);
        deltaUtils.executeDataModelDeltaSteps(executor, sp);

        // 4 - pre-migrate existing tables that have not null column changes (i.e. set not null, set null)
        LOGGER.log(LogType.INFO, "Migrating data for not null columns");
        sp = new PreTableColumnNotNullModifyStepProducer(spContext, true);
        deltaUtils.executeDataModelDeltaSteps(executor, sp);

        // 5 - modify existing tables columns with scripts that observe runtime requirements
        LOGGER.log(LogType.INFO, "Modifying column properties");
        sp = new ModifyTableColumnsStepProducer(spContext);
        deltaUtils.executeDataModelDeltaSteps(executor, sp);
        
        // 6 - modify check constraints for existing tables
        LOGGER.log(LogType.INFO, "Recreating check constraints");
        sp = new ModifyTableCheckConstraintsStepProducer(spContext);
        deltaUtils.executeDataModelDeltaSteps(executor, sp);
        
        // 7 - drop PU and F constraints for existing tables
        LOGGER.log(LogType.INFO, "Dropping primary, unique and foreign keys");
        sp = new ModifyTableDropPUFConstraintStepProducer(spContext);
        deltaUtils.executeDataModelDeltaSteps(executor, sp);
        
        // 8 - modify indexes for existing tables
        LOGGER.log(LogType.INFO, "Recreating indexes");
        sp = new ModifyTableIndexesStepProducer(spContext);
        deltaUtils.executeDataModelDeltaSteps(executor, sp);
        
        // 9 - add tables including columns, checks, primary and unique constraints
        LOGGER.log(LogType.INFO, "Creating new tables with columns, checks, primary and unique keys");
        sp = new AddTableDeltaStepProducer(spContext);
        deltaUtils.executeDataModelDeltaSteps(executor, sp);

        // 10 - modify add table primary and unique constraints
        LOGGER.log(LogType.INFO, "Adding primary and unique key constraints");
        sp = new ModifyTableAddPUConstraintStepProducer(spContext);
        deltaUtils.executeDataModelDeltaSteps(executor, sp);
        
        // 11 - modify add table foreign constraints
        LOGGER.log(LogType.INFO, "Adding foreign key constraints");
        sp = new ModifyTableAddFKConstraintStepProducer(spContext);
        deltaUtils.executeDataModelDeltaSteps(executor, sp);
        
        // 12 - pre-migrate tables columns that have been dropped
        LOGGER.log(LogType.INFO, "Migrating data for to drop columns and setting them as null-able");
        // Dropped columns and dropped tables are handled only after all constraint and index
        // changes above have been applied.
        sp = new DropTableColumnDeltaStepProducer(spContext, true);
        deltaUtils.executeDataModelDeltaSteps(executor, sp);
        
        // 13 - pre-migrate tables with to drop for dependency resolution
        LOGGER.log(LogType.INFO, "Migrating data for to drop tables");
        sp = new DropTableDeltaStepProducer(spContext, true);
        deltaUtils.executeDataModelDeltaSteps(executor, sp);
        
        // 14 - post-migrate table modifications
        LOGGER.log(LogType.INFO, "Post table modification data migration");
        sp = new PostModifyTableDeltaStepProducer(spContext, true);
        deltaUtils.executeDataModelDeltaSteps(executor, sp);
        
        // 15 - pre-compile invalid objects on target when declared types or the data model changed
        if ((ptvAnalysisModel.getDeclaredTypesDelta() != null && !ptvAnalysisModel.getDeclaredTypesDelta().isEmpty()) ||
        		(spContext.getDelta() != null && !spContext.getDelta().isEmpty())){
        	deltaUtils.executePreCompileInvalidObjects(spContext, executor);
        }
        
        // 16 - post-migrate data model changes
        LOGGER.log(LogType.INFO, "Post data model changes data migration");
        // This is the last producer, so it runs after the optional pre-compile of invalid objects.
        sp = new PostDataModelChangesDeltaStepProducer(spContext, true);
        deltaUtils.executeDataModelDeltaSteps(executor, sp);
	}

	/**
	 * The context is built from the delta and the target schema already on the analysis model,
	 * plus the package path, so both fetch methods must have run first. Operational parameters
	 * from the target database are then copied into the same context.
	 */
	DataModelStepProducerContext buildContext(DeploymentConnectionModel connectionModel,
			DataModelAnalysisModel dmAnalysisModel) {
		DataModelStepProducerContext spContext = new DataModelStepProducerContext(
				dmAnalysisModel.getTableDelta(), dmAnalysisModel.getTargetSchema(),
				connectionModel.getPackagePath());
		setOperationalParameters(spContext, connectionModel);
		
		return spContext;
	}
	
	/**
	 * Parameter names are matched without regard to case, so a key "ts_data" sets the data space
	 * just as "TS_DATA" does. Keys not in the five recognised names are ignored. A name with no
	 * entry leaves its context field untouched. If two keys differ only in case, the one met later
	 * in iteration overwrites the earlier value.
	 */
	private void setOperationalParameters(DataModelStepProducerContext spContext,
			DeploymentConnectionModel connectionModel) {
		OperationalParametersProvider parametersProvider = new OperationalParametersProvider(connectionModel.getTarget().getDatabase());
		Map<String, String> parameters = parametersProvider.getParameters();
        // Each entry is tested against all five names. Since the names differ, an entry sets at
        // most one field.
        for (Map.Entry<String, String> ops : parameters.entrySet()) {
        	String key = ops.getKey();
        	if (StringUtils.equalsIgnoreCase("TS_DATA", key)) {
        		spContext.setDataSpace(ops.getValue());
        	}
        	if (StringUtils.equalsIgnoreCase("TS_INDEX", key)) {
        		spContext.setIndexSpace(ops.getValue());
        	}
        	if (StringUtils.equalsIgnoreCase("ROLE_READ", key)) {
        		spContext.setReadRole(ops.getValue());
        	}
        	if (StringUtils.equalsIgnoreCase("ROLE_WRITE", key)) {
        		spContext.setWriteRole(ops.getValue());
        	}
        	if (StringUtils.equalsIgnoreCase("OPERATION", key)) {
        		spContext.setOperation(ops.getValue());
        	}
        }
	}
	
}
