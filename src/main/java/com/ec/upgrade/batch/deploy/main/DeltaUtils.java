/*
 * Runs the deployment steps of an upgrade delta package against the target database, and reads the
 * package's YAML delta files to decide which objects need follow-up work. Producer classes build
 * the steps and an executor runs them one at a time. Each step is logged with its description, a
 * Failed or Success outcome and, at trace level, its SQL statement; a step reported as failed is
 * logged and the loop moves on. The package path from the connection model locates both the delta
 * files and Utilities/deployment_analysis.sql, which links two passes: with DEPLOY_ANALYSIS_FLAG
 * set, failing steps are written there, and without it, steps whose statement appears in that file
 * are skipped.
 */
package com.ec.upgrade.batch.deploy.main;

import com.ec.upgrade.batch.model.ConfigMetaInfo;
import com.ec.upgrade.batch.model.DeploymentConnectionModel;
import com.ec.upgrade.commons.QueryPropertiesUtility;
import com.ec.upgrade.commons.UpgradeConstants;
import com.ec.upgrade.deploy.BuildClassViewStepExecutor;
import com.ec.upgrade.deploy.CreateMissingGrantsStepProducer;
import com.ec.upgrade.deploy.CreateMissingSynonymsStepProducer;
import com.ec.upgrade.deploy.DataModelDeltaStepExecutor;
import com.ec.upgrade.deploy.DataModelStepProducer;
import com.ec.upgrade.deploy.DataModelStepProducerContext;
import com.ec.upgrade.deploy.DbObjectStepProducerContext;
import com.ec.upgrade.deploy.DbObjectsDeltaStepProducer;
import com.ec.upgrade.deploy.DeltaPackageUtilityMethods;
import com.ec.upgrade.deploy.PostCompileInvalidObjectsStepProducer;
import com.ec.upgrade.deploy.PreCompileInvalidObjectsStepProducer;
import com.ec.upgrade.deploy.SynchronizeNavModelStepProducer;
import com.ec.upgrade.deploy.UtilityMethods;
import com.ec.upgrade.deploy.model.BuildClassViewStepContext;
import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.ecconfig.ConfigurationDataExtendedSerializationProvider;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationItemStatus;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.ConnectionInfo;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.infrastructure.OracleDatabase;
import com.ec.upgrade.infrastructure.SerializationProvider;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;
import com.ec.upgrade.schema.TableDataModelDeltaSerializationProvider;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.util.FileUtils;

import java.io.IOException;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.sql.SQLRecoverableException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one connection model per instance. Its package-private methods are meant to be called by
 * deployment code in the same package.
 */
public class DeltaUtils {

	/**
	 * A logger is created for each instance, not shared statically, despite the constant-style
	 * name.
	 */
	private final ILogger LOGGER = LoggerFactory.getLogger(DeltaUtils.class);
	private DeploymentConnectionModel connectionModel;
	/**
	 * The ConfigMetaInfo singleton supplies the ENERGYX, REPORTING and TRANSFER passwords used
	 * when creating synonyms.
	 */
	private ConfigMetaInfo configMetaInfo = ConfigMetaInfo.getInstance();

	public DeltaUtils(DeploymentConnectionModel connectionModel) {

		this.connectionModel = connectionModel;
	}

	/**
	 * Unlike executeDataModelDeltaSteps, this loop has no skip list and writes no failure file.
	 * The producer builds its steps from the given context, and each description is logged before
	 * the step runs.
	 */
	void executeDbObjectDeltaSteps(DataModelDeltaStepExecutor executor,
			DbObjectsDeltaStepProducer producer,
			DbObjectStepProducerContext context) throws SQLException {
		for (DataModelDeltaExecutionStepContext step : producer
				.getSteps(context)) {
			LOGGER.log(LogType.INFO, step.getDescription());
			executor.execute(step);
			// Failure is read back from the step after execute. A failed step is logged as FATAL
			// with its reason, and the remaining steps still run.
			if (step.hasFailed()) {
				LOGGER.log(LogType.FATAL,
						String.format("Failed: %s", step.getDescription()),
						step.getFailureReason());
			} else {
				LOGGER.log(LogType.INFO,
						String.format("Success: %s", step.getDescription()));
			}

			LOGGER.log(LogType.TRACE, step.getStatement());
		}
	}

	/**
	 * Pre-compile steps share the analysis and skip logic of executeDataModelDeltaSteps, so a
	 * block recorded as failing in the first pass is not re-run in the second.
	 */
	void executePreCompileInvalidObjects(
			DataModelStepProducerContext spContext,
			DataModelDeltaStepExecutor executor) throws SQLException {

		LOGGER.log(LogType.INFO, "Compiling pre-invalid objects");

		DataModelStepProducer stepProducer = new PreCompileInvalidObjectsStepProducer(
				spContext);

		executeDataModelDeltaSteps(executor, stepProducer);
	}

	void executeDataModelDeltaSteps(DataModelDeltaStepExecutor executor,
			DataModelStepProducer stepProducer) throws SQLException {

		// A true value means the analysis pass, which records failing steps. A false value means
		// the replay pass, which skips any step whose statement is found among the recorded
		// blocks.
		boolean deployAnalysisFlag = UpgradeConstants.DEPLOY_ANALYSIS_FLAG;
		// Example: package path /pkg resolves to /pkg/Utilities/deployment_analysis.sql. Both
		// passes must use the same package path for the skip list to line up.
		String filePath = Paths.get(connectionModel.getPackagePath(),
				"Utilities", "deployment_analysis.sql").toString();

		if (deployAnalysisFlag) {

			for (DataModelDeltaExecutionStepContext step : stepProducer
					.getSteps()) {

				executor.execute(step);

				if (step.hasFailed()) {
					LOGGER.log(LogType.FATAL,
							String.format("Failed: %s", step.getDescription()),
							step.getFailureReason());

					// Writing the failed step here is what lets the later pass recognise and skip
					// it.
					UtilityMethods.writeDMScriptFailures(filePath, step);
				} else {
					LOGGER.log(LogType.INFO, String.format("Success: %s",
							step.getDescription()), null);
				}

				LOGGER.log(LogType.TRACE, step.getStatement());
			}

		} else {
			// The empty list is immediately replaced by the blocks that the producer's context
			// reads from the analysis file.
			List<String> deployAnalysisList = new ArrayList<String>();
			deployAnalysisList = stepProducer.getContext()
					.getScriptBlocks(filePath);
			for (DataModelDeltaExecutionStepContext step : stepProducer
					.getSteps()) {
				boolean isSkip = false;
				// Matching is by substring. If a recorded block contains "ALTER TABLE T ADD (C
				// NUMBER)" and the step's statement is exactly that text, the step is skipped. A
				// step with a null statement is never skipped.
				for (String str : deployAnalysisList) {

					if (!deployAnalysisFlag) {
						if (step.getStatement() != null) {
							if (str.contains(step.getStatement())) {
								isSkip = true;
							}
						}
					}

				}

				if (isSkip) {
					LOGGER.log(
							LogType.INFO,
							String.format(
									"Success: Skipped this block of SQL Script as this has been failed in first iteration and it is from the category of ORA error ignore list.  \n %s",
									step.getStatement()));
					// The continue bypasses the failure check and the trace log, so a skipped
					// block is reported only by this Success message.
					continue;
				} else {
					executor.execute(step);
				}

				if (step.hasFailed()) {
					LOGGER.log(LogType.FATAL,
							String.format("Failed: %s", step.getDescription()),
							step.getFailureReason());
				} else {
					LOGGER.log(LogType.INFO, String.format("Success: %s",
							step.getDescription()), null);
				}

				LOGGER.log(LogType.TRACE, step.getStatement());
			}

		}
	}

	/**
	 * Combines two sources: changed entries from the CTRL_OBJECT configuration delta and changed
	 * tables from DataModelDelta.yml. A missing delta contributes nothing, so the result is empty
	 * when neither delta exists. The set collapses a name found in both deltas into one entry.
	 */
	Set<String> getRegenObjects() {

		Set<String> result = new HashSet<String>();
		ConfigurationDataExtendedSerializationProvider deltaSerializer = new ConfigurationDataExtendedSerializationProvider();
		SerializationProvider<Map<String, TableDTO>> provider = new TableDataModelDeltaSerializationProvider();

		if (DeltaPackageUtilityMethods.hasConfigurationGroupDelta(
				connectionModel.getPackagePath(),
				"CTRL_OBJECT")) {

			Map<String, ConfigurationItemGroupExtended> ctrlObjectDelta = deltaSerializer
					.deserialize(FileUtils.readDeltaFromDisk(
							connectionModel.getPackagePath(),
							String.format(
									"%s.yml",
									"CTRL_OBJECT")));

			for (Map.Entry<String, ConfigurationItemGroupExtended> deltaEntry : ctrlObjectDelta
					.entrySet()) {

				ConfigurationItemGroupExtended ctrlObject = deltaEntry
						.getValue();
				ConfigurationItemStatus status = ctrlObject.getStatus();
				// CTRL_OBJECT entries count when ADDED, DELETED, MODIFIED or UNDEFINED. Example:
				// the key " ctrl_jn " is trimmed and uppercased to "CTRL_JN", so it is excluded.
				// Keys that pass are added untrimmed.
				if ((status == ConfigurationItemStatus.ADDED
						|| status == ConfigurationItemStatus.DELETED
						|| status == ConfigurationItemStatus.MODIFIED || status == ConfigurationItemStatus.UNDEFINED)
						&& !deltaEntry.getKey().trim().toUpperCase()
								.endsWith("_JN")) {

					result.add(deltaEntry.getKey());
				}
			}
		}

		if (DeltaPackageUtilityMethods.hasDataModelDelta(connectionModel
				.getPackagePath())) {

			Map<String, TableDTO> dataModelDelta = provider
					.deserialize(FileUtils.readDeltaFromDisk(
							connectionModel.getPackagePath(),
							"DataModelDelta.yml"));

			for (Map.Entry<String, TableDTO> deltaEntry : dataModelDelta
					.entrySet()) {
				DataModelStatus status = deltaEntry.getValue().getStatus();
				// Here DELETED is not in the list, so tables dropped in the data model delta are
				// not returned, unlike deleted CTRL_OBJECT entries.
				if ((status == DataModelStatus.ADDED
						|| status == DataModelStatus.MODIFIED || status == DataModelStatus.UNDEFINED)
						&& !deltaEntry.getKey().trim().toUpperCase()
								.endsWith("_JN")) {

					result.add(deltaEntry.getKey());
				}
			}
		}

		return result;
	}

	void executePostCompileInvalidObjects(
			DataModelStepProducerContext spContext,
			DataModelDeltaStepExecutor executor) throws SQLException {

		LOGGER.log(LogType.INFO, "Compiling post invalid objects");

		DataModelStepProducer stepProducer = new PostCompileInvalidObjectsStepProducer(
				spContext);

		executeDataModelDeltaSteps(executor, stepProducer);
	}

	/**
	 * Grants run on the caller's executor. Synonyms run through separate connections, one for each
	 * schema user, via the private overload.
	 */
	void executeGrantsAndSynonyms(DataModelStepProducerContext spContext,
			DataModelDeltaStepExecutor executor, boolean createMissingGrants,
			boolean createSynonyms) throws SQLException {
		// When createMissingGrants is false, the variable is assigned only by the synonym branch.
		// The one synonym producer is then used for all three users.
		DataModelStepProducer stepProducer = null;
		if (createMissingGrants) {
			LOGGER.log(LogType.INFO, "Creating missing grants");
			stepProducer = new CreateMissingGrantsStepProducer(spContext);

			executeDataModelDeltaSteps(executor, stepProducer);
		}

		// create synonyms on ENERGYX, REPORTING and TRANSFER schemas
		if (createSynonyms) {
			LOGGER.log(LogType.INFO,
					"Creating missing synonyms with energyx user");
			stepProducer = new CreateMissingSynonymsStepProducer(spContext);
			// The user name is a fixed prefix plus the context's operation; for example, operation
			// "PROD" gives "ENERGYX_PROD". All three users connect to the target database's URL.
			executeDataModelDeltaSteps(
					String.format("ENERGYX_%s", spContext.getOperation()),
					configMetaInfo.getEnergyxPassword(), connectionModel
							.getTarget().getDatabase().getConnectionInfo(),
					stepProducer);

			LOGGER.log(LogType.INFO,
					"Creating missing synonyms with reporting user");
			executeDataModelDeltaSteps(
					String.format("REPORTING_%s", spContext.getOperation()),
					configMetaInfo.getReportingPassword(), connectionModel
							.getTarget().getDatabase().getConnectionInfo(),
					stepProducer);

			LOGGER.log(LogType.INFO,
					"Creating missing synonyms with transfer user");
			executeDataModelDeltaSteps(
					String.format("TRANSFER_%s", spContext.getOperation()),
					configMetaInfo.getTransferPassword(), connectionModel
							.getTarget().getDatabase().getConnectionInfo(),
					stepProducer);
		}
	}

	/**
	 * Opens its own connection for the given user. It has no deploy-analysis handling. An
	 * SQLException is logged rather than rethrown and a TimeoutException is swallowed, so a
	 * failure for one schema user does not stop the next user's run.
	 */
	private void executeDataModelDeltaSteps(String user, String password,
			ConnectionInfo info, DataModelStepProducer stepProducer) {

		try {
			Database database = testConnection(user, password, info);
			DataModelDeltaStepExecutor exec = new DataModelDeltaStepExecutor(
					database);
			for (DataModelDeltaExecutionStepContext step : stepProducer
					.getSteps()) {

				LOGGER.log(LogType.INFO, step.getDescription());
				exec.execute(step);
				if (step.hasFailed()) {
					LOGGER.log(LogType.FATAL,
							String.format("Failed: %s", step.getDescription()),
							step.getFailureReason());
				} else {
					LOGGER.log(LogType.INFO,
							String.format("Success: %s", step.getDescription()));
				}

				LOGGER.log(LogType.TRACE, step.getStatement());
			}
		} catch (SQLException e) {
			LOGGER.log(LogType.FATAL, e.getMessage(), e);
		} catch (TimeoutException e) {
			// timeouts are ignored
		}
	}

	/**
	 * First tries a plain OracleDatabase. If its test fails, it builds a second one with the extra
	 * true argument and tests again. The method returns the last Database built; the test results
	 * only decide which constructor was used.
	 */
	public Database testConnection(String user, String password,
			ConnectionInfo info) throws SQLException {

		Database database = new OracleDatabase(user, password, info.getUrl());
		boolean isConnected = database.testConnection();

		if (!isConnected) {

			database = new OracleDatabase(user, password, info.getUrl(), true);
			isConnected = database.testConnection();

			if (isConnected) {
				return database;
			}
		}
		return database;
	}

	/**
	 * Returns tables whose status is MODIFIED or UNDEFINED and that have at least one column in
	 * delete state, excluding names ending in _JN by the same trim-and-uppercase check. ADDED
	 * tables are never included.
	 */
	Set<String> getListOfTablesWithDroppedColumns() {

		SerializationProvider<Map<String, TableDTO>> provider = new TableDataModelDeltaSerializationProvider();
		Set<String> result = new HashSet<String>();

		if (DeltaPackageUtilityMethods.hasDataModelDelta(connectionModel
				.getPackagePath())) {

			Map<String, TableDTO> dataModelDelta = provider
					.deserialize(FileUtils.readDeltaFromDisk(
							connectionModel.getPackagePath(),
							"DataModelDelta.yml"));

			for (Map.Entry<String, TableDTO> deltaEntry : dataModelDelta
					.entrySet()) {
				DataModelStatus status = deltaEntry.getValue().getStatus();
				if ((status == DataModelStatus.MODIFIED || status == DataModelStatus.UNDEFINED)
						&& deltaEntry.getValue().hasColumnsInDeleteState()
						&& !deltaEntry.getKey().trim().toUpperCase()
								.endsWith("_JN")) {
					result.add(deltaEntry.getKey());
				}
			}
		}
		return result;
	}

	/**
	 * Reads the TV_NAV_MODEL configuration delta and collects the MODEL key value of every entry,
	 * whatever its status. Null values are skipped, and repeated models collapse into one entry in
	 * the set.
	 */
	Set<String> getNavModelObjects() throws IOException {

		Set<String> result = new HashSet<String>();
		ConfigurationDataExtendedSerializationProvider deltaSerializer = new ConfigurationDataExtendedSerializationProvider();

		if (DeltaPackageUtilityMethods.hasConfigurationGroupDelta(
				connectionModel.getPackagePath(),
				"TV_NAV_MODEL")) {

			Map<String, ConfigurationItemGroupExtended> navModelDelta = deltaSerializer
					.deserialize(FileUtils
							.readDeltaFromDisk(
									connectionModel.getPackagePath(),
									String.format(
											"%s.yml",
											"TV_NAV_MODEL")));

			for (Map.Entry<String, ConfigurationItemGroupExtended> deltaEntry : navModelDelta
					.entrySet()) {

				ConfigurationItemGroupExtended group = deltaEntry.getValue();
				Object navModel = group.getKeyValue("MODEL");
				if (navModel != null) {
					result.add(navModel.toString());
				}
			}
		}
		return result;

	}

	/**
	 * With a null or empty set, no producer is built and nothing is logged, so callers can pass
	 * getNavModelObjects' result directly.
	 */
	void synchronizeNavModel(DataModelStepProducerContext spContext,
			DataModelDeltaStepExecutor executor, Set<String> navModelObjects)
					throws SQLException {

		if (navModelObjects != null && !navModelObjects.isEmpty()) {
			LOGGER.log(LogType.INFO, "Synchronizing navigation model");
			DataModelStepProducer stepProducer = new SynchronizeNavModelStepProducer(
					spContext, navModelObjects);

			executeDataModelDeltaSteps(executor, stepProducer);
		}
	}

	/**
	 * Runs the stored command under the EXECUTE_SYNCHRONIZE_COMMAND query key on the given
	 * database. An SQLException is rethrown only when its cause is an SQLRecoverableException,
	 * meaning the connection itself needs recovery. Any other SQL error is logged as FATAL and
	 * deployment continues.
	 */
	void synchronizeObjectsAndGroups(Database database) throws SQLException {

		try {
			String SyncObjectsAndGroupsQuery = String.format(QueryPropertiesUtility
					.getQuery("EXECUTE_SYNCHRONIZE_COMMAND"));
			LOGGER.log(
					LogType.TRACE,
					String.format(
							"DATABASE:%s, SYNC OBJECTS AND GROUPS PROCEDURE CALL QUERY: \n %s ",
							database.getConnectionInfo().getUser(),
							SyncObjectsAndGroupsQuery));
			database.executeUpdate(SyncObjectsAndGroupsQuery);
			LOGGER.log(
					LogType.INFO,
					String.format("Sucess: %s",
							"Synchronizing Objects and Groups ran successfully"));

		} catch (SQLException e) {

			LOGGER.log(
					LogType.FATAL,
					String.format("Failed: %s",
							"Error occurred while Synchronizing Objects and Groups"),
					e);
			if (e.getCause() != null
					&& e.getCause() instanceof SQLRecoverableException) {
				throw e;
			}
		}
	}

	/**
	 * Builds the whole view layer by passing a null class name to the single-argument execute on
	 * the target database. A failure is logged and not thrown.
	 */
	void afterClassBuildFullViewReportLayer() {
		BuildClassViewStepContext step = new BuildClassViewStepContext();

		step.setClassName(null);
		step.setDescription("Building view layer, this operation may take a long time to finish.");
		BuildClassViewStepExecutor viewExecutor = new BuildClassViewStepExecutor(
				connectionModel.getTarget().getDatabase());

		LOGGER.log(LogType.INFO, step.getDescription());

		viewExecutor.execute(step);

		if (step.hasFailed()) {
			LOGGER.log(LogType.FATAL,
					String.format("Failed: %s", step.getDescription()),
					step.getFailureReason());
		} else {
			LOGGER.log(LogType.INFO,
					String.format("Success: %s", step.getDescription()), null);
		}
	}

	/**
	 * Identical to afterClassBuildFullViewReportLayer except that execute receives the extra true
	 * argument.
	 */
	void afterConfigBuildFullViewReportLayer() {
		BuildClassViewStepContext step = new BuildClassViewStepContext();

		step.setClassName(null);
		step.setDescription("Building view layer, this operation may take a long time to finish.");
		BuildClassViewStepExecutor viewExecutor = new BuildClassViewStepExecutor(
				connectionModel.getTarget().getDatabase());

		LOGGER.log(LogType.INFO, step.getDescription());

		viewExecutor.execute(step, true);

		if (step.hasFailed()) {
			LOGGER.log(LogType.FATAL,
					String.format("Failed: %s", step.getDescription()),
					step.getFailureReason());
		} else {
			LOGGER.log(LogType.INFO,
					String.format("Success: %s", step.getDescription()), null);
		}
	}

	/**
	 * One executor on the target database serves every listed class. The description logged for
	 * each step comes from the context after only the class name was set. Null or empty input does
	 * nothing.
	 */
	void afterClassBuildViewReportLayer(List<String> classesToBuild) {

		if (classesToBuild != null && !classesToBuild.isEmpty()) {

			BuildClassViewStepExecutor viewExecutor = new BuildClassViewStepExecutor(
					connectionModel.getTarget().getDatabase());
			for (String postProcessingClass : classesToBuild) {

				BuildClassViewStepContext context = new BuildClassViewStepContext();

				context.setClassName(postProcessingClass);
				LOGGER.log(LogType.INFO, context.getDescription());
				viewExecutor.execute(context);
				if (context.hasFailed()) {
					LOGGER.log(LogType.FATAL,
							String.format("Failed: %s",
									context.getDescription()),
									context.getFailureReason());

				} else {
					LOGGER.log(LogType.INFO,
							String.format("Success: %s",
									context.getDescription()), null);
				}
			}
		}
	}

	/**
	 * Same per-class loop as afterClassBuildViewReportLayer, but each execute call passes true.
	 */
	void afterConfigBuildViewReportLayer(List<String> classesToBuild) {

		if (classesToBuild != null && !classesToBuild.isEmpty()) {

			BuildClassViewStepExecutor viewExecutor = new BuildClassViewStepExecutor(
					connectionModel.getTarget().getDatabase());
			for (String postProcessingClass : classesToBuild) {

				BuildClassViewStepContext context = new BuildClassViewStepContext();

				context.setClassName(postProcessingClass);
				LOGGER.log(LogType.INFO, context.getDescription());
				viewExecutor.execute(context, true);
				if (context.hasFailed()) {
					LOGGER.log(LogType.FATAL,
							String.format("Failed: %s",
									context.getDescription()),
									context.getFailureReason());

				} else {
					LOGGER.log(LogType.INFO,
							String.format("Success: %s",
									context.getDescription()), null);
				}
			}
		}
	}

	/**
	 * Runs one prepared step with the same logging as the loops above. No skip list or analysis
	 * file applies here.
	 */
	void executeUpdateCtrlDbVersion(DataModelDeltaStepExecutor executor,
			DataModelDeltaExecutionStepContext step) throws SQLException {

		LOGGER.log(LogType.INFO, step.getDescription());

		executor.execute(step);
		if (step.hasFailed()) {
			LOGGER.log(LogType.FATAL,
					String.format("Failed: %s", step.getDescription()),
					step.getFailureReason());
		} else {
			LOGGER.log(LogType.INFO,
					String.format("Success: %s", step.getDescription()), null);
		}

		LOGGER.log(LogType.TRACE, step.getStatement());
	}
}
