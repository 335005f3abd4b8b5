/*
 * Compares packages, triggers and views between the source and target databases of the connection
 * model and keeps the differences in two models: views go to one, and every other object type goes
 * to the package/trigger model. calculateDifferences fills both models and returns them as a
 * PTVModel. generateSummaryReport then writes one spreadsheet for views and one for packages and
 * triggers into the delta folder. It needs calculateDifferences to have run first, because both
 * model fields start as null.
 */
package com.ec.upgrade.batch.create.main;

import com.ec.upgrade.batch.model.ConfigMetaInfo;
import com.ec.upgrade.batch.model.PTVModel;
import com.ec.upgrade.batch.model.PackageTriggerSummaryModel;
import com.ec.upgrade.batch.model.ViewSummaryModel;
import com.ec.upgrade.diff.CompareException;
import com.ec.upgrade.diff.DbObjectsSummaryGenerator;
import com.ec.upgrade.diff.DeltaContentGenerationException;
import com.ec.upgrade.diff.PackageTriggerViewCompareExecutor;
import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;
import com.ec.upgrade.schema.dto.DbObjectType;
import com.ec.upgrade.util.TimeConverter;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLRecoverableException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewSummaryMain {

	private static final ILogger LOGGER = LoggerFactory.getLogger( ViewSummaryMain.class );
	private ConnectionModelMain connectionModel = null;
	private ViewSummaryModel viewModel=null;
	private PackageTriggerSummaryModel packageTriggerModel = null;

	public ViewSummaryMain( final ConnectionModelMain connectionModel )
	{
		this.connectionModel = connectionModel;
	}

	public PTVModel calculateDifferences() {
		// Models are created only on the first call and then kept, so a later call adds to the
		// same model objects.
		if (viewModel == null)
			viewModel = new ViewSummaryModel();
		if (packageTriggerModel == null )
			packageTriggerModel = new PackageTriggerSummaryModel();
		LOGGER.log( LogType.INFO, "Comparing packages, triggers and views from source and target" );
		long startTime = System.currentTimeMillis();
		PackageTriggerViewCompareExecutor executor = new PackageTriggerViewCompareExecutor(connectionModel.getSource().getDatabase(), connectionModel.getTarget().getDatabase());
		try{
			List<DbObjectDiff> differences = executor.execute();
			for(DbObjectDiff dbObjectDiff : differences){
				// Any object whose type is not VIEW, packages and triggers alike, goes to the
				// package/trigger model.
				if(dbObjectDiff.getType() == DbObjectType.VIEW){
					viewModel.getDifferences().add(dbObjectDiff);
				}else{
					packageTriggerModel.getDifferences().add(dbObjectDiff);
				}
			}
		}
		catch( CompareException e )
		{
			LOGGER.log( LogType.FATAL, "Error occurred while comparing packages, triggers and views from source and target", e );
			// A timeout or recoverable SQL error as the cause returns an empty PTVModel, dropping
			// any differences already sorted; other compare failures are only logged, and the
			// partly filled models are returned.
			if( e.getCause() != null && ( e.getCause() instanceof TimeoutException || e.getCause() instanceof SQLRecoverableException )){
				LOGGER.log(LogType.FATAL, "Unable to connect to the Database. Please check your network connection.");
				return new PTVModel();
			}
		}
		PTVModel ptvModel=new PTVModel(packageTriggerModel,viewModel);
		long totalTime = System.currentTimeMillis() - startTime;
		LOGGER.log( LogType.INFO, "Total time taken to compare packages, triggers and views from source and target is: " + TimeConverter.convert( totalTime ) );
		return ptvModel;
	}

	public void generateSummaryReport(){

		Path viewPath = Paths.get(ConfigMetaInfo.getInstance().getDeltaPath(), ConfigMetaInfo.getInstance().getDeltaFolderName(), "ViewsSummaryReport.xls");
		Path tpPath = Paths.get(ConfigMetaInfo.getInstance().getDeltaPath(), ConfigMetaInfo.getInstance().getDeltaFolderName(), "PackagesTriggersSummaryReport.xls");

		DbObjectsSummaryGenerator dbObjectsSummaryGenerator;
		try {
			// The same map is cleared and reused, so the second workbook holds only the package
			// and trigger sheets.
			Map<String,List<DbObjectDiff>> reportSheets = new HashMap<>();
			reportSheets.put("View Summary", this.viewModel.getDifferences());
			dbObjectsSummaryGenerator = new DbObjectsSummaryGenerator(viewPath.toString());
			dbObjectsSummaryGenerator.generateExcelReport(reportSheets);
			LOGGER.log( LogType.INFO, String.format( "Non-generated views summary report successfully generated at: %s", viewPath.toString() ) );

			// Packages and Triggers
			reportSheets.clear();
			reportSheets.put("Package Summary", this.packageTriggerModel.getPackageDifferences());
			reportSheets.put("Trigger Summary", this.packageTriggerModel.getTriggerDifferences());
			dbObjectsSummaryGenerator = new DbObjectsSummaryGenerator(tpPath.toString());
			dbObjectsSummaryGenerator.generateExcelReport(reportSheets);
			LOGGER.log( LogType.INFO, String.format( "Packages/Triggers summary report successfully generated at: %s", tpPath.toString() ) );
		} catch (DeltaContentGenerationException e) {
			// Errors are logged, not rethrown; if the views report fails, the packages/triggers
			// report is not attempted.
			LOGGER.log( LogType.FATAL, "Error occurred while generating summary report", e );
		}
	}
}
