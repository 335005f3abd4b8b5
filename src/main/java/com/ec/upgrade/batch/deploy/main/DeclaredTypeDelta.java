/*
 * Loads the declared-types delta from a package, reads the target database's declared types,
 * compares the two, and applies the result. Data passes through a PackageTriggerViewAnalysisModel.
 * The fetch method sets the delta and the target types, the analyze method reads both, and the
 * apply method copies them into a DbObjectStepProducerContext. DeltaUtils then runs that context
 * with a DeclaredTypeDeltaStepProducer.
 */
package com.ec.upgrade.batch.deploy.main;

import com.ec.upgrade.batch.deployment.model.PackageTriggerViewAnalysisModel;
import com.ec.upgrade.batch.model.DeploymentConnectionModel;
import com.ec.upgrade.batch.util.Status;
import com.ec.upgrade.deploy.DataModelDeltaStepExecutor;
import com.ec.upgrade.deploy.DbObjectStepProducerContext;
import com.ec.upgrade.deploy.DbObjectsDeltaAnalysis;
import com.ec.upgrade.deploy.DbObjectsDeltaStepProducer;
import com.ec.upgrade.deploy.DeclaredTypeDeltaStepProducer;
import com.ec.upgrade.deploy.DeltaPackageUtilityMethods;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.SerializationProvider;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;
import com.ec.upgrade.schema.DatabaseSchemaProvider;
import com.ec.upgrade.schema.DbObjectsDataModelSerializationProvider;
import com.ec.upgrade.schema.dto.DbObjectDTO;
import com.ec.upgrade.util.FileUtils;

import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class DeclaredTypeDelta {
	
	private static final ILogger LOGGER = LoggerFactory.getLogger(DeclaredTypeDelta.class);
	// fix-me move to dependency injection
	private DeltaUtils deltaUtils;
	
	/**
	 * The DeltaUtils instance is kept for applyUserDeclaredTypesDelta, which uses it to run the
	 * declared-type steps.
	 */
	public DeclaredTypeDelta(DeltaUtils deltaUtils) {
		super();
		this.deltaUtils = deltaUtils;
	}

	/**
	 * The target's declared types are read from the database only when
	 * DeclaredTypeDataModelDelta.yml exists and has non-blank text. Otherwise the delta is set to
	 * an empty TreeMap and the declared types are not loaded. If reading fails, the delta has
	 * already been stored on the selection when CANCEL_STATUS is returned.
	 */
	Status fetchDeclaredTypesDelta(DeploymentConnectionModel model, PackageTriggerViewAnalysisModel selection) {
        
        if (DeltaPackageUtilityMethods.hasDeclaredTypesDelta(model.getPackagePath())) {
        	LOGGER.log(LogType.INFO, "Loading declared types delta content");
            String content = FileUtils.readDeltaFromDisk(model.getPackagePath(), "DeclaredTypeDataModelDelta.yml");
            if (!StringUtils.isBlank(content)) {
            	SerializationProvider<Map<String, DbObjectDTO>> provider = new DbObjectsDataModelSerializationProvider();
                selection.setDeclaredTypesDelta(provider.deserialize(content));
          	    try {
                    LOGGER.log(LogType.INFO, "Loading target declared types");
                    // The target database is queried only after a non-blank delta has been parsed,
                    // so packages without declared-type changes make no query here.
                    selection.setDeclaredTypes(new DatabaseSchemaProvider(model.getTarget().getDatabase()).getTypes());
                } catch(SQLException sqle) {
                    LOGGER.log(LogType.FATAL, "Unable to load the target declared types ", sqle);
                    return Status.CANCEL_STATUS;
                }catch(TimeoutException te) {
                    LOGGER.log(LogType.FATAL, "Unable to load the target declared types ", te);
                    return Status.CANCEL_STATUS;
				}
          	    
            }else {
            	selection.setDeclaredTypesDelta(new TreeMap<String, DbObjectDTO>());
            }
        }else {
            selection.setDeclaredTypesDelta(new TreeMap<String, DbObjectDTO>());
        }
        return Status.OK_STATUS;
	}
	
	/**
	 * The analysis runs on whatever delta and declared types the fetch step stored, including an
	 * empty delta with no target types loaded. Its result is stored on the same model.
	 */
	Status analyzeDeclaredTypesDelta(PackageTriggerViewAnalysisModel ptvAnalysisModel) {
		LOGGER.log(LogType.INFO, "Analysing declared types delta against target");
		DbObjectsDeltaAnalysis analysis = new DbObjectsDeltaAnalysis();
		ptvAnalysisModel.setDeclaredTypesAnalysisResult(
				analysis.analyze(ptvAnalysisModel.getDeclaredTypesDelta(), ptvAnalysisModel.getDeclaredTypes()));
		
		return Status.OK_STATUS;
	}
	
	/**
	 * Nothing runs unless the model and its delta are present and the delta is non-empty. A
	 * package without the delta file, or with a blank one, therefore makes no changes here. The
	 * context carries the package path, the delta and the loaded target types for the producer.
	 */
	public void applyUserDeclaredTypesDelta(DataModelDeltaStepExecutor executor, PackageTriggerViewAnalysisModel ptvAnalysisModel, 
			DeploymentConnectionModel connectionModel) throws SQLException {
		if (ptvAnalysisModel != null && ptvAnalysisModel.getDeclaredTypesDelta() != null 
				&& !ptvAnalysisModel.getDeclaredTypesDelta().isEmpty()) {
			LOGGER.log(LogType.INFO, "Creating, replacing or dropping user declared types");
			DbObjectStepProducerContext context = new DbObjectStepProducerContext(connectionModel.getPackagePath());
			context.setDelta(ptvAnalysisModel.getDeclaredTypesDelta());
			context.setTargetState(ptvAnalysisModel.getDeclaredTypes());
			DbObjectsDeltaStepProducer producer = new DeclaredTypeDeltaStepProducer();
			deltaUtils.executeDbObjectDeltaSteps(executor, producer, context);
		}
	}
	
}
