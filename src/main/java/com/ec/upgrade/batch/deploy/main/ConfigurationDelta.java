/*
 * Loads the selected configuration settings and per-group delta files from a deployment package,
 * compares each group's delta with the live target database, and then applies the delta to the
 * target as SQL steps run in phases. All three package-level methods share one
 * ConfigurationAnalysisModel and are meant to run in order. fetchConfigurationSettings fills its
 * config bundles. analyzeConfigurationData reads those bundles to extend the schema and then
 * stores each group's delta, target state and analysis result. applyConfigurationDelta reads the
 * stored deltas back to build and run the steps. Target-state snapshots are also written as YAML
 * files under a working folder.
 */
package com.ec.upgrade.batch.deploy.main;

import com.ec.upgrade.batch.deployment.model.ConfigurationAnalysisModel;
import com.ec.upgrade.batch.model.ConfigMetaInfo;
import com.ec.upgrade.batch.model.DeploymentConnectionModel;
import com.ec.upgrade.batch.util.Status;
import com.ec.upgrade.util.TimeConverter;
import com.ec.upgrade.deploy.AbstractDeltaStepExecutor;
import com.ec.upgrade.deploy.AuditColumnsStatusProvider;
import com.ec.upgrade.deploy.ConfigurationGroupDeltaToDiffConverter;
import com.ec.upgrade.deploy.ConfigurationSettingGroupDeltaAnalysis;
import com.ec.upgrade.deploy.ConfigurationSettingGroupDeltaContentProvider;
import com.ec.upgrade.deploy.ConfigurationSettingGroupDeltaStepProducer;
import com.ec.upgrade.deploy.ConfigurationSettingModifyDeltaIntent;
import com.ec.upgrade.deploy.DeltaPackageUtilityMethods;
import com.ec.upgrade.deploy.model.AuditColumnsStatus;
import com.ec.upgrade.deploy.model.ConfigurationDataGroupViolationResult;
import com.ec.upgrade.deploy.model.ConfigurationSettingDeltaExecutionStepContext;
import com.ec.upgrade.diff.model.ConfigurationSettingDiff;
import com.ec.upgrade.ecconfig.ConfigurationDataExtendedSerializationProvider;
import com.ec.upgrade.ecconfig.ConfigurationItemGroupSerializationProvider;
import com.ec.upgrade.ecconfig.ConfigurationSettingDataSerializationProvider;
import com.ec.upgrade.ecconfig.ConfigurationSettingGroupDataProvider;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingRelated;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;
import com.ec.upgrade.schema.ConfigurationSettingSchemaProvider;
import com.ec.upgrade.schema.model.Schema;
import com.ec.upgrade.schema.model.Table;
import com.ec.upgrade.util.FileUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public class ConfigurationDelta {
	private static final ILogger LOGGER = LoggerFactory.getLogger(ConfigurationDelta.class);
	/**
	 * A single static serializer shared by every instance, used to turn each group's delta YAML
	 * into a map of extended item groups.
	 */
	private static ConfigurationDataExtendedSerializationProvider deltaSerializer = new ConfigurationDataExtendedSerializationProvider();
	/**
	 * revText and deltaFolderName are not used during analysis; they are copied onto every
	 * execution step before it runs.
	 */
	private String revText;
	private String deltaFolderName;
	private final String ROOT_FOLDER = ".";
	private final String TARGET_STATE_FOLDER = ".workspace";
	/**
	 * Resolves to ./.workspace relative to the process working directory; analyzeConfigurationData
	 * writes one target-state snapshot per group here.
	 */
	final Path targetPath = Paths.get(ROOT_FOLDER, TARGET_STATE_FOLDER);
	/**
	 * The mode from this shared instance is passed both to the group analysis and to every
	 * execution step as its run-as mode.
	 */
	ConfigMetaInfo configMetaInfo = ConfigMetaInfo.getInstance();
	
	public ConfigurationDelta(String revText,String deltaFolderName) {
		this.revText = revText;
		this.deltaFolderName = deltaFolderName;
	}

	/**
	 * If the package holds no configuration delta, the model is left unchanged; a blank
	 * ConfigurationSettings.yml sets the bundles to null. The method returns OK in every case, so
	 * callers cannot tell these outcomes apart from the status.
	 */
	Status fetchConfigurationSettings(DeploymentConnectionModel connectionModel,
			ConfigurationAnalysisModel configurationAnalysisModel) {
		if (DeltaPackageUtilityMethods.hasConfigurationDelta(connectionModel.getPackagePath())) {
			ConfigurationSettingDataSerializationProvider provider = new ConfigurationSettingDataSerializationProvider();
			LOGGER.log(LogType.INFO, "Loading selected configuration settings");
			String content = FileUtils.readDeltaFromDisk(connectionModel.getPackagePath(), "ConfigurationSettings.yml");
			if (!StringUtils.isBlank(content)) {
				configurationAnalysisModel.setConfigBundles(provider.deserialize(content));
			} else {
				configurationAnalysisModel.setConfigBundles(null);
			}
		}
		return Status.OK_STATUS;
	}

	/**
	 * Requires the bundles set by fetchConfigurationSettings to be non-null, because their entries
	 * are iterated directly. Returns CANCEL on the first group whose target state cannot be loaded
	 * or analysed, and OK otherwise.
	 */
	Status analyzeConfigurationData(DeploymentConnectionModel connectionModel,
			ConfigurationAnalysisModel configAnalysisModel) throws IOException, SQLException {
		ConfigurationSettingSchemaProvider schemaProvider;
		schemaProvider = new ConfigurationSettingSchemaProvider(connectionModel.getTarget().getDatabase(),
				configAnalysisModel.getConfigBundles());
		Schema currentSchema = configAnalysisModel.getSchema();
		// Collects every group name and every related name across all bundles. The same name can
		// appear more than once if several groups share a related entry; the list is passed
		// unchanged to the schema provider.
		List<String> selected = new ArrayList<>();
		for (Entry<String, ConfigurationSettingBundle> bndlEntry : configAnalysisModel.getConfigBundles().entrySet()) {
			for (Entry<String, ConfigurationSettingGroup> grpEntry : bndlEntry.getValue().getGroups().entrySet()) {
				selected.add(grpEntry.getKey());
				if (grpEntry.getValue().hasRelated()) {
					for (Entry<String, ConfigurationSettingRelated> relatedEntry : grpEntry.getValue().getRelated().entrySet()) {
						selected.add(relatedEntry.getKey());
					}
				}
			}
		}
		// Only the tables for the selected names are built, then merged into the model's existing
		// schema. The later data providers and analysis read that merged schema through getSchema.
		Schema partial = schemaProvider.build(selected);
		if (partial.hasTables()) {
			for (Entry<String, Table> tableEntry : partial.getTables().entrySet()) {
				currentSchema.addTable(tableEntry.getValue());
			}
		}
		LOGGER.log(LogType.INFO,
				"Comparing and modifying configuration tables/views delta content with target content, if any");
		// Groups are processed in the model's list order, one at a time. The selected group is set
		// on the model first, because getSelectedGroupSetting and getSelectedGroup are read later
		// in the same iteration.
		for (int i = 0; i < configAnalysisModel.getGroups().size(); i++) {
			Map<String,ConfigurationItemGroupExtended> delta = null;
			long startTime = System.currentTimeMillis();
			String selectedGroup =configAnalysisModel.getGroups().get(i);
			configAnalysisModel.setSelectedGroup(selectedGroup);
			// Perform analysis only if configuration has associated delta.
			if (DeltaPackageUtilityMethods.hasConfigurationGroupDelta(connectionModel.getPackagePath(), selectedGroup)) {
				LOGGER.log(LogType.INFO, String.format("Reading and analysing delta for %s", selectedGroup));
				// fetch all items in current group
				LOGGER.log(LogType.INFO, String.format("Loading delta for %s", selectedGroup));
				ConfigurationSettingGroup currentGroup = configAnalysisModel.getSelectedGroupSetting();
				String content = FileUtils.readDeltaFromDisk(connectionModel.getPackagePath(),
						String.format("%s.yml", selectedGroup));
					// The delta is stored on the model before any database access. If loading the
					// target then fails and the method returns CANCEL, this group still has its
					// delta recorded but no analysis result or target state.
					delta = deltaSerializer.deserialize(content);
					configAnalysisModel.setGroupDelta(selectedGroup, delta);
					// Current delta to diff
					List<ConfigurationSettingDiff> items = ConfigurationGroupDeltaToDiffConverter.convert(delta);
					// Fetching Target configuration data
					LOGGER.log(LogType.INFO, String.format("Loading target state for %s", selectedGroup));
					ConfigurationSettingGroupDataProvider provider = new ConfigurationSettingGroupDataProvider(configAnalysisModel.getSchema(),
							connectionModel.getTarget().getDatabase(),
							currentGroup, selectedGroup, items);
					Map<String, ConfigurationItemGroup> targetState;
					try {
					ConfigurationItemGroupSerializationProvider sProvider = new ConfigurationItemGroupSerializationProvider();
					// The fetched data is serialized to YAML and parsed back, so targetState holds
					// the same content as the fetched data, typed as a map of
					// ConfigurationItemGroup.
					targetState = sProvider.deserialize(sProvider.serialize(provider.fetchConfigurationData()));
	
					ConfigurationSettingGroupDeltaContentProvider contentProvider = new ConfigurationSettingGroupDeltaContentProvider(
							connectionModel.getPackagePath(), selectedGroup, delta);
					ConfigurationSettingModifyDeltaIntent intentModifier = new ConfigurationSettingModifyDeltaIntent(
							contentProvider,
							selectedGroup);
					ConfigurationSettingGroupDeltaAnalysis analysis = new ConfigurationSettingGroupDeltaAnalysis(
							intentModifier, currentGroup);
					// The analysis takes the delta, the target state, this group's relations, the
					// merged schema and the run mode, and returns results in a sorted map keyed by
					// name.
					SortedMap<String, ConfigurationDataGroupViolationResult> analysisResult = analysis.analyze(delta, targetState,configAnalysisModel.getRelationProvider().getRelationsInGroup(selectedGroup),configAnalysisModel.getSchema(),configMetaInfo.getMode());
					configAnalysisModel.setGroupAnalysisResult(selectedGroup, analysisResult);
					configAnalysisModel.setTargetState(selectedGroup, targetState);
					// A failed snapshot write is only logged. The analysis results already stored
					// stay in place, and processing goes on with the next group.
					try {
						writeToDisk(targetPath.toString(), String.format("%s.yml", configAnalysisModel.getSelectedGroup()),
								new ConfigurationItemGroupSerializationProvider().serialize(targetState));
					} catch (IOException e) {
						LOGGER.log(LogType.FATAL, "Unable to write target state on disk", e);
					}
				} catch (SQLException e) {
					LOGGER.log(LogType.FATAL, String.format("Unable to load target state for %s", selectedGroup), e);
					return Status.CANCEL_STATUS;
				} catch(TimeoutException e){
					LOGGER.log(LogType.FATAL, "Unable to connect to the Database. Their might be some problem with your network. Please check your network connection.");
					return Status.CANCEL_STATUS;
				}catch(Exception e) {
					LOGGER.log(LogType.FATAL, String.format("Exception occurred Unable to load target state for %s", selectedGroup), e);
					return Status.CANCEL_STATUS;
				}
				}
				//If no delta found set empty values for it.
				else
				{
					// Empty maps stand in for groups without a delta file. applyConfigurationDelta
					// then finds an empty delta for them and skips them instead of reading null.
					configAnalysisModel.setGroupAnalysisResult(selectedGroup, new TreeMap<String,ConfigurationDataGroupViolationResult>());
					configAnalysisModel.setGroupDelta(selectedGroup, new HashMap<String,ConfigurationItemGroupExtended>());
					configAnalysisModel.setTargetState(selectedGroup, new HashMap<String,ConfigurationItemGroup>());
				}
			// The timing covers both branches, so groups without a delta are also logged, with a
			// near-zero duration.
			long totalTime = System.currentTimeMillis() - startTime;
			LOGGER.log(LogType.INFO, String.format("Total time taken to analyse delta for %s is %s ",selectedGroup,TimeConverter.convert(totalTime)));
		}
		return Status.OK_STATUS;
	}

	/**
	 * Does nothing if the model is null or the group list is null or empty. Step failures are
	 * recorded on each step and logged instead of being thrown, so one failed statement does not
	 * stop the remaining steps or groups.
	 */
	void applyConfigurationDelta(List<String> groups, DeploymentConnectionModel connectionModel,
			ConfigurationAnalysisModel configAnalysisModel) throws SQLException {
		if (configAnalysisModel != null) {
			// The executor runs a step's parameterized statement only when the step has a
			// non-blank query. Otherwise no affected row count is set. A SQLException is caught
			// and stored on the step as its failure reason.
			AbstractDeltaStepExecutor<ConfigurationSettingDeltaExecutionStepContext> executor = new AbstractDeltaStepExecutor<ConfigurationSettingDeltaExecutionStepContext>(
					connectionModel.getTarget().getDatabase()) {

				@Override
				public void execute(ConfigurationSettingDeltaExecutionStepContext step) {
					Pair<String, List<Object>> query = step.getQueryToExecuteNParams();
					try {
						if (query != null && !StringUtils.isBlank(query.getLeft())) {
							int affectedRowCount = getDatabase().executeUpdate(query.getLeft(), query.getRight());
							step.setAffectedRowCount(affectedRowCount);
						}
					}  catch (SQLException e) {
						step.setFailureReason(e);
					}

				}
			};

			ConfigurationSettingGroupDeltaStepProducer stepProducer = new ConfigurationSettingGroupDeltaStepProducer();
			if (groups != null && !groups.isEmpty()) {
				LOGGER.log(LogType.INFO, "Fetching audit columns for configuration");
				AuditColumnsStatusProvider auditProvider = new AuditColumnsStatusProvider(
						connectionModel.getTarget().getDatabase());
				// Audit column status is fetched once, for every table or view known to the model,
				// and the same map is attached to every step in all phases.
				Map<String, AuditColumnsStatus> configurationAuditColumns = auditProvider
						.getAuditColumnsStatus(configAnalysisModel.getAllTablesOrViews());
				// The relation provider orders the selected groups. Additions and modifications
				// run forward through that order and deletions run backward: for a sequence [A, B,
				// C], group A gets its add, modify and merged phases first, then B, then C, and
				// deletes run for C, then B, then A.
				List<String> groupSequence = configAnalysisModel.getRelationProvider().getGroupSequenceInSelection(groups);
				for (String inSequenceGroup : groupSequence) {
					Map<String, ConfigurationItemGroupExtended> groupDelta = configAnalysisModel.getGroupDelta(inSequenceGroup);
					ConfigurationSettingGroup configGroup = configAnalysisModel.getGroupSetting(inSequenceGroup);
					List<Pair<String,String>> relations=configAnalysisModel.getRelationProvider().getRelationsInGroup(inSequenceGroup,true);
					ConfigurationSettingGroupDeltaContentProvider contentProvider = new ConfigurationSettingGroupDeltaContentProvider(
						connectionModel.getPackagePath(), inSequenceGroup, groupDelta);
					// Groups with a null or empty delta, including those given empty maps during
					// analysis, produce no steps in this pass.
					if (groupDelta != null && !groupDelta.isEmpty()) {
						LOGGER.log(LogType.INFO,
								String.format("Applying configuration delta for group %s please wait", inSequenceGroup));
						//first phase add
						for (ConfigurationSettingDeltaExecutionStepContext step : stepProducer.getAddedSteps(groupDelta,
								inSequenceGroup, configGroup,relations, contentProvider)) {
							// Each step gets the same four settings in every phase before it runs,
							// so a new phase must set them too.
							step.setAuditCols(configurationAuditColumns);
							step.setDeltaFolderName(deltaFolderName);
							step.setRevText(revText);
                            step.setRunAsMode(configMetaInfo.getMode());
							executeConfigurationDeltaStep(executor, step);
						}
						//second phase update
						for (ConfigurationSettingDeltaExecutionStepContext step : stepProducer.getModifiedSteps(groupDelta,
								inSequenceGroup, configGroup,relations, contentProvider)) {
							step.setAuditCols(configurationAuditColumns);
							step.setDeltaFolderName(deltaFolderName);
							step.setRevText(revText);
                            step.setRunAsMode(configMetaInfo.getMode());
							executeConfigurationDeltaStep(executor, step);
						}
						//third phase update added
						for (ConfigurationSettingDeltaExecutionStepContext step : stepProducer.getModifiedStepsByMergingAddedNDeleted(groupDelta,
								inSequenceGroup, configGroup,relations, contentProvider)) {
							// This third phase, built from the delta's added and deleted entries
							// together, runs only after all plain modification steps of the same
							// group have run.
							step.setAuditCols(configurationAuditColumns);
							step.setDeltaFolderName(deltaFolderName);
							step.setRevText(revText);
                            step.setRunAsMode(configMetaInfo.getMode());
							executeConfigurationDeltaStep(executor, step);
						}
					}
				}
				// Reverses the list returned by the relation provider in place, so the delete pass
				// walks the groups in the opposite order to the additions.
				Collections.reverse(groupSequence);
				for (String inSequenceGroup : groupSequence) {
					Map<String, ConfigurationItemGroupExtended> groupDelta = configAnalysisModel.getGroupDelta(inSequenceGroup);
					ConfigurationSettingGroup configGroup = configAnalysisModel.getGroupSetting(inSequenceGroup);
					List<Pair<String,String>> relations=configAnalysisModel.getRelationProvider().getRelationsInGroup(inSequenceGroup,true);
					ConfigurationSettingGroupDeltaContentProvider contentProvider = new ConfigurationSettingGroupDeltaContentProvider(
						connectionModel.getPackagePath(), inSequenceGroup, groupDelta);
					if (groupDelta != null && !groupDelta.isEmpty()) {
						List<ConfigurationSettingDeltaExecutionStepContext> deletedSteps = stepProducer.getDeletedSteps(groupDelta,
								inSequenceGroup, configGroup,relations, contentProvider);
						// The apply message is logged only when the group actually has delete
						// steps, unlike the forward pass, which logs for any non-empty delta.
						if (deletedSteps != null && !deletedSteps.isEmpty()) {
							LOGGER.log(LogType.INFO,
									String.format("Applying configuration delta for group %s please wait", inSequenceGroup));
							//final phase delete
							for (ConfigurationSettingDeltaExecutionStepContext step : deletedSteps) {
								step.setAuditCols(configurationAuditColumns);
								step.setDeltaFolderName(deltaFolderName);
								step.setRevText(revText);
								step.setRunAsMode(configMetaInfo.getMode());
								executeConfigurationDeltaStep(executor, step);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Logs the step description, runs it through the executor, and then logs the outcome. Failure
	 * is logged with its stored cause. Success is logged only if a non-blank query existed, so
	 * steps without a query log only their description. The query text and its comma-joined
	 * parameters are logged at trace level.
	 */
	private void executeConfigurationDeltaStep(
			AbstractDeltaStepExecutor<ConfigurationSettingDeltaExecutionStepContext> executor,
			ConfigurationSettingDeltaExecutionStepContext step) throws SQLException {
		LOGGER.log(LogType.INFO, step.getDescription());
		executor.execute(step);
		Pair<String, List<Object>> query = step.getQueryToExecuteNParams();
		if (step.hasFailed()) {
			LOGGER.log(LogType.FATAL, String.format("Failed: %s", step.getDescription()), step.getFailureReason());
		} else if (query != null && !StringUtils.isBlank(query.getLeft())) {
			LOGGER.log(LogType.INFO, String.format("Success: %s", step.getDescription()), null);
		}
		if (step.hasAffectedRowCount()) {
			LOGGER.log(LogType.INFO, String.format("Affected rows: %s", step.getAffectedRowCount()));
		}
		if (query != null && !StringUtils.isBlank(query.getLeft())) {
			LOGGER.log(LogType.TRACE,
					String.format("Query: %s\nParams: %s", query.getLeft(), StringUtils.join(query.getRight(), ", ")));
		}
	}

	/**
	 * Creates any missing parent folders, then deletes the existing file and writes the content as
	 * a fresh file. The nested finally makes sure close still runs even if flush throws.
	 */
	private void writeToDisk(String directory, String fileName, String content) throws IOException {
		FileWriter output = null;
		try {
			Path aPath = Paths.get(directory, fileName);
			aPath.toFile().getParentFile().mkdirs();
			Files.deleteIfExists(aPath);
			output = new FileWriter(aPath.toString(), false);
			output.write(content);
		} finally {
			if (output != null) {
				try {
					output.flush();
				} finally {
					output.close();
				}
			}
		}
	}

	

}
