/*
 * Handles the views, triggers and packages part of a delta deployment in stages that share one
 * PackageTriggerViewAnalysisModel. The fetch methods read each object kind's YAML delta from the
 * package folder and, when it has content, the matching objects of the target database. The
 * analyze methods compare a delta with target state read from the model and store the result. The
 * apply methods turn a non-empty delta into steps run through DeltaUtils and then recompile
 * invalid objects, and exportUserExitPackages saves modified user exit packages from the target.
 * Fetching must come first, since the other stages only read what is on the model.
 */
package com.ec.upgrade.batch.deploy.main;

import com.ec.upgrade.batch.deployment.model.PackageTriggerViewAnalysisModel;
import com.ec.upgrade.batch.model.DeploymentConnectionModel;
import com.ec.upgrade.batch.util.Status;
import com.ec.upgrade.batch.util.TargetPackageExportUtility;
import com.ec.upgrade.deploy.DataModelDeltaStepExecutor;
import com.ec.upgrade.deploy.DataModelStepProducerContext;
import com.ec.upgrade.deploy.DbObjectStepProducerContext;
import com.ec.upgrade.deploy.DbObjectsDeltaAnalysis;
import com.ec.upgrade.deploy.DbObjectsDeltaStepProducer;
import com.ec.upgrade.deploy.DeltaPackageUtilityMethods;
import com.ec.upgrade.deploy.PackageDeltaStepProducer;
import com.ec.upgrade.deploy.TriggerDeltaStepProducer;
import com.ec.upgrade.deploy.ViewDeltaStepProducer;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.SerializationProvider;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;
import com.ec.upgrade.schema.DatabaseSchemaProvider;
import com.ec.upgrade.schema.DbObjectsDataModelSerializationProvider;
import com.ec.upgrade.schema.dto.DbObjectDTO;
import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.util.FileUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Class is used for Extracting, analyzing, views and triggers/packages delta
 */
public class PackageViewTriggerDelta {

	private static final ILogger LOGGER = LoggerFactory.getLogger(PackageViewTriggerDelta.class);

	/**
	 * Supplies step execution and recompilation for the apply methods; no other method in this
	 * class uses it.
	 */
	private DeltaUtils deltaUtils;

	public PackageViewTriggerDelta(DeltaUtils deltaUtils) {
		this.deltaUtils = deltaUtils;
	}

	/**
	 * This method loads the views delta from the delta package and the views of
	 * the target database. If the package has no views delta content, an empty
	 * views delta is set.
	 */

	public Status fetchViewsDelta(DeploymentConnectionModel model, PackageTriggerViewAnalysisModel selection) {

		// Fetching views delta
		if (DeltaPackageUtilityMethods.hasViewsDelta(model.getPackagePath())) {
			LOGGER.log(LogType.INFO, "Loading views delta content");
			// The file is read only when hasViewsDelta reports views delta for the package path;
			// blank content, like an absent delta, leaves an empty sorted map and skips loading
			// the target views.
			String content = FileUtils.readDeltaFromDisk(model.getPackagePath(), "ViewsDataModelDelta.yml");
			if (!StringUtils.isBlank(content)) {
				SerializationProvider<Map<String, DbObjectDTO>> provider = new DbObjectsDataModelSerializationProvider();
				selection.setViewDelta(provider.deserialize(content));
				try {
					LOGGER.log(LogType.INFO, "Loading target views");
					selection.setViews(new DatabaseSchemaProvider(model.getTarget().getDatabase()).getViews());
				} catch (SQLException e) {
					// Any SQLException or a timeout cancels, before the target views are set.
					LOGGER.log(LogType.FATAL, "Unable to load the target views ", e);
					return Status.CANCEL_STATUS;
				} catch (TimeoutException e) {
					LOGGER.log(LogType.FATAL, "Unable to load the target views ", e);
					return Status.CANCEL_STATUS;
				}
			} else {
				selection.setViewDelta(new TreeMap<>());
			}
		} else {
			selection.setViewDelta(new TreeMap<>());
		}
		// OK is returned both when views were loaded and when there was no views delta; callers
		// can tell the two apart only by the model's contents.
		return Status.OK_STATUS;

	}

	/**
	 * This method loads the packages delta from the delta package and the
	 * packages of the target database. If the package has no packages delta
	 * content, an empty packages delta is set.
	 */

	public Status fetchPackagesDelta(DeploymentConnectionModel model, PackageTriggerViewAnalysisModel selection) {
		// Fetching packages delta
		if (DeltaPackageUtilityMethods.hasPackagesDelta(model.getPackagePath())) {
			LOGGER.log(LogType.INFO, "Loading packages delta content");
			// Same flow as views: blank or absent content gives an empty map and no target query.
			// A database error or timeout after the delta is stored returns CANCEL with the target
			// packages unset.
			String content = FileUtils.readDeltaFromDisk(model.getPackagePath(), "PackagesDataModelDelta.yml");
			if (!StringUtils.isBlank(content)) {
				SerializationProvider<Map<String, DbObjectDTO>> provider = new DbObjectsDataModelSerializationProvider();
				selection.setPackageDelta(provider.deserialize(content));
				try {
					LOGGER.log(LogType.INFO, "Loading target packages");
					selection.setTargetPackages(new DatabaseSchemaProvider(model.getTarget().getDatabase()).getPackages());
				} catch (SQLException e) {
					LOGGER.log(LogType.FATAL, "Unable to load the target packages ", e);
					return Status.CANCEL_STATUS;
				} catch (TimeoutException e) {
					LOGGER.log(LogType.FATAL, "Unable to load the target packages ", e);
					return Status.CANCEL_STATUS;
				}
			} else {
				selection.setPackageDelta(new TreeMap<>());
			}
		} else {
			selection.setPackageDelta(new TreeMap<>());
		}
		return Status.OK_STATUS;
	}

	/**
	 * This method loads the triggers delta from the delta package and the
	 * triggers of the target database. If the package has no triggers delta
	 * content, an empty triggers delta is set.
	 */

	public Status fetchTriggersDelta(DeploymentConnectionModel model, PackageTriggerViewAnalysisModel selection) {
		// Fetching triggers delta
		if (DeltaPackageUtilityMethods.hasTriggersDelta(model.getPackagePath())) {
			LOGGER.log(LogType.INFO, "Loading triggers delta content", null);
			// Same flow as views and packages using the triggers file; a failed target query
			// returns CANCEL after the triggers delta is already stored.
			String content = FileUtils.readDeltaFromDisk(model.getPackagePath(), "TriggersDataModelDelta.yml");
			if (!StringUtils.isBlank(content)) {
				SerializationProvider<Map<String, DbObjectDTO>> provider = new DbObjectsDataModelSerializationProvider();
				selection.setTriggerDelta(provider.deserialize(content));
				try {
					LOGGER.log(LogType.INFO, "Loading target triggers");
					selection.setTriggers(new DatabaseSchemaProvider(model.getTarget().getDatabase()).getTriggers());
				} catch (SQLException e) {
					LOGGER.log(LogType.FATAL, "Unable to load the target triggers", e);
					return Status.CANCEL_STATUS;
				} catch (TimeoutException e) {
					LOGGER.log(LogType.FATAL, "Unable to load the target triggers", e);
					return Status.CANCEL_STATUS;
				}
			} else {
				selection.setTriggerDelta(new TreeMap<>());
			}
		} else {
			selection.setTriggerDelta(new TreeMap<>());
		}
		return Status.OK_STATUS;
	}

	/**
	 * This method analyses the views delta against the target views and stores
	 * the analysis result.
	 */

	public Status analyzeViewsDelta(PackageTriggerViewAnalysisModel selection) {
		LOGGER.log(LogType.INFO, "Analysing views delta against target", null);
		// Always returns OK, because any exception from the analysis is not caught here and
		// reaches the caller instead of becoming a status.
		DbObjectsDeltaAnalysis analysis = new DbObjectsDeltaAnalysis();
		// Compares the views delta with the target views held on the model; if fetching cancelled,
		// the target views were never set.
		selection.setViewsAnalysisResult(analysis.analyze(selection.getViewDelta(), selection.getViews()));
		return Status.OK_STATUS;
	}

	/**
	 * This method analyses the triggers delta against the target triggers and
	 * stores the analysis result.
	 */

	public Status analyzeTriggerDelta(PackageTriggerViewAnalysisModel selection) {
		LOGGER.log(LogType.INFO, "Analysing triggers delta against target", null);
		DbObjectsDeltaAnalysis analysis = new DbObjectsDeltaAnalysis();
		selection.setTriggerAnalysisResult(analysis.analyze(selection.getTriggerDelta(), selection.getTriggers()));
		return Status.OK_STATUS;
	}

	/**
	 * This method analyses the packages delta against the target packages and
	 * stores the analysis result.
	 */

	public Status analyzePackageDelta(PackageTriggerViewAnalysisModel selection) {
		LOGGER.log(LogType.INFO, "Analysing delta against target", null);
		DbObjectsDeltaAnalysis analysis = new DbObjectsDeltaAnalysis();
		selection.setPackageAnalysisResult(analysis.analyze(selection.getPackageDelta(), selection.getPackages()));
		return Status.OK_STATUS;
	}

	/**
	 * This method exports the modified user exit packages from the target
	 */

	public Status exportUserExitPackages(DeploymentConnectionModel connectionModel,
			PackageTriggerViewAnalysisModel ptvAnalysisModel) {
		// Any exception, including one from a null package delta or a failing export, is logged as
		// fatal and turned into CANCEL; a null analysis model returns OK without exporting.
		try {
			if (ptvAnalysisModel != null) {
				Map<String, DbObjectDTO> deltaPackages = ptvAnalysisModel.getPackageDelta();
				List<String> packagesToExport = new ArrayList<>();
				if (!deltaPackages.isEmpty()) {
					Set<Map.Entry<String, DbObjectDTO>> packagesSet = deltaPackages.entrySet();
					for (Map.Entry<String, DbObjectDTO> entryObj : packagesSet) {
						String key = entryObj.getKey();
						DataModelStatus status = entryObj.getValue().getStatus();
						// Only entries with status MODIFIED whose key starts with "UE_",
						// case-sensitive, are exported. For example, from UE_A modified, UE_B with
						// another status and X modified, only UE_A is chosen.
						if (status == DataModelStatus.MODIFIED && StringUtils.startsWith(key, "UE_")) {
							if (!packagesToExport.contains(key)) {
								packagesToExport.add(key);
							}
						}
					}
					// The exporter is created on the target database only when at least one
					// package qualifies, so an empty selection triggers no export.
					if (!packagesToExport.isEmpty()) {
						TargetPackageExportUtility packageExporter = new TargetPackageExportUtility(
								connectionModel.getTarget().getDatabase());
						packageExporter.export(packagesToExport);
					}
				}
			}
			return Status.OK_STATUS;
		} catch (Exception e) {
			LOGGER.log(LogType.FATAL, e.getMessage(), e);
			return Status.CANCEL_STATUS;
		}

	}

	/**
	 * This method applies views delta
	 */
	public void applyViewsDelta(DataModelStepProducerContext spContext, DataModelDeltaStepExecutor executor,
			PackageTriggerViewAnalysisModel ptvAnalysisModel, DeploymentConnectionModel connectionModel)
			throws SQLException {
		// Nothing happens for a null model or a null or empty views delta; otherwise a
		// SQLException from step execution propagates to the caller.
		if (ptvAnalysisModel != null && ptvAnalysisModel.getViewDelta() != null
				&& !ptvAnalysisModel.getViewDelta().isEmpty()) {
			LOGGER.log(LogType.INFO, "Creating, replacing or dropping views");
			// The step context gets the package path, the views delta as the wanted changes and
			// the target views as the current state, and ViewDeltaStepProducer turns them into
			// steps.
			DbObjectStepProducerContext context = new DbObjectStepProducerContext(connectionModel.getPackagePath());
			context.setDelta(ptvAnalysisModel.getViewDelta());
			context.setTargetState(ptvAnalysisModel.getViews());
			DbObjectsDeltaStepProducer producer = new ViewDeltaStepProducer();
			deltaUtils.executeDbObjectDeltaSteps(executor, producer, context);
			// Recompilation runs after the view steps, so it sees the database as those steps left
			// it.
			deltaUtils.executePreCompileInvalidObjects(spContext, executor);
		}

	}

	/**
	 * This method applies triggers delta
	 */

	public void applyTriggersDelta(DataModelStepProducerContext spContext, DataModelDeltaStepExecutor executor,
			PackageTriggerViewAnalysisModel ptvAnalysisModel, DeploymentConnectionModel connectionModel)
			throws SQLException {
		if (ptvAnalysisModel != null && ptvAnalysisModel.getTriggerDelta() != null
				&& !ptvAnalysisModel.getTriggerDelta().isEmpty()) {
			// Same flow as views using TriggerDeltaStepProducer, skipped when the triggers delta
			// is null or empty.
			LOGGER.log(LogType.INFO, "Creating, replacing or dropping triggers");
			DbObjectStepProducerContext context = new DbObjectStepProducerContext(connectionModel.getPackagePath());
			context.setDelta(ptvAnalysisModel.getTriggerDelta());
			context.setTargetState(ptvAnalysisModel.getTriggers());
			DbObjectsDeltaStepProducer producer = new TriggerDeltaStepProducer();
			deltaUtils.executeDbObjectDeltaSteps(executor, producer, context);
			deltaUtils.executePreCompileInvalidObjects(spContext, executor);
		}

	}

	/**
	 * This method applies packages delta
	 */
	public void applyPackagesDelta(DataModelStepProducerContext spContext, DataModelDeltaStepExecutor executor,
			PackageTriggerViewAnalysisModel ptvAnalysisModel, DeploymentConnectionModel connectionModel)
			throws SQLException {
		if (ptvAnalysisModel != null && ptvAnalysisModel.getPackageDelta() != null
				&& !ptvAnalysisModel.getPackageDelta().isEmpty()) {
			// Same flow for packages using PackageDeltaStepProducer, with target state taken from
			// getPackages on the model.
			LOGGER.log(LogType.INFO, "Creating, replacing or dropping packages");
			DbObjectStepProducerContext context = new DbObjectStepProducerContext(connectionModel.getPackagePath());
			context.setDelta(ptvAnalysisModel.getPackageDelta());
			context.setTargetState(ptvAnalysisModel.getPackages());
			DbObjectsDeltaStepProducer producer = new PackageDeltaStepProducer();
			deltaUtils.executeDbObjectDeltaSteps(executor, producer, context);
			deltaUtils.executePreCompileInvalidObjects(spContext, executor);
		}

	}

}
