/*
 * Builds an upgrade delta package from comparison results held in optional models, each set
 * through a setter before generateDelta is called. generateDelta passes the table, declared type,
 * view, package, trigger, class and configuration differences to their generators, which all write
 * under one delta folder, and records whether any of them produced content. Only when one did does
 * it add a summary spreadsheet, utility SQL scripts, data migration scripts and a checksum file,
 * then zip the folder beside itself and delete the folder. The connection model supplies both
 * databases and the per-area inclusion options, and ConfigMetaInfo supplies the paths and data
 * migration settings.
 */
package com.ec.upgrade.batch.create.main;

import com.ec.upgrade.batch.deploy.main.DeltaPackageType;
import com.ec.upgrade.batch.model.ClassSummaryModel;
import com.ec.upgrade.batch.model.ConfigMetaInfo;
import com.ec.upgrade.batch.model.ConfigurationModel;
import com.ec.upgrade.batch.model.ConfigurationSettingGroupModel;
import com.ec.upgrade.batch.model.DataModelSummaryModel;
import com.ec.upgrade.batch.model.PTVModel;
import com.ec.upgrade.diff.ClassDeltaContentGenerator;
import com.ec.upgrade.diff.ClassDeltaGenerationContext;
import com.ec.upgrade.diff.ConfigurationGroupDeltaContentGenerator;
import com.ec.upgrade.diff.ConfigurationGroupDeltaGenerationContext;
import com.ec.upgrade.diff.DataMigrationDeltaContentGenerator;
import com.ec.upgrade.diff.DataModelDeltaContentGenerator;
import com.ec.upgrade.diff.DbObjectsSummaryGenerator;
import com.ec.upgrade.diff.DeclaredTypeDeltaContentGenerator;
import com.ec.upgrade.diff.DeltaContentGenerationException;
import com.ec.upgrade.diff.DeltaContentStatus;
import com.ec.upgrade.diff.DeltaGenerationProgressMonitor;
import com.ec.upgrade.diff.PackageDeltaContentGenerator;
import com.ec.upgrade.diff.TriggerDeltaContentGenerator;
import com.ec.upgrade.diff.ViewDeltaContentGenerator;
import com.ec.upgrade.diff.model.DbObjectDiff;
import com.ec.upgrade.diff.sql.AbstractDeltaContentSQLGenerator;
import com.ec.upgrade.ecconfig.DataMigrationScriptCollector;
import com.ec.upgrade.ecconfig.configuration.SelectedConfigurationElementsProvider;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;
import com.ec.upgrade.ecconfig.model.DataMigrationScriptModelObj;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.infrastructure.ResourceContentProvider;
import com.ec.upgrade.infrastructure.ZipPackaging;
import com.ec.upgrade.licensing.DeltaAssetManager;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;
import com.ec.upgrade.util.TimeConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SummaryMain {

    private static final ILogger LOGGER = LoggerFactory.getLogger( SummaryMain.class );
    private ConnectionModelMain connectionModel = null;
    private DataModelSummaryModel dataModelModel = null;
    private PTVModel ptvModel = null;
    private DataMigrationScriptModelObj dataMigrationScriptModel = null;
    private ConfigurationModel configurationModel = null;
    private ConfigurationSettingGroupModel configurationSettingGroupModel = null;
    private ClassSummaryModel classSummaryModel = null;
    /**
     * Shared singleton obtained at class load; its delta path, folder name and data migration
     * settings are read each time generateDelta runs, so they must be set before that call.
     */
    private static ConfigMetaInfo metaInfo = ConfigMetaInfo.getInstance();

    /**
     * Marks the shared connection model as an UPGRADE package on every construction; that type's
     * code later goes into the checksum contribution as PACKAGE_TYPE. The data migration script
     * model is created here and filled at the start of generateDelta.
     */
    public SummaryMain( final ConnectionModelMain connectionModel )
    {
        this.connectionModel = connectionModel;
        this.connectionModel.setDeltaPackageType( DeltaPackageType.UPGRADE );
        dataMigrationScriptModel = new DataMigrationScriptModelObj();
    }

    /**
     * Besides storing the model, this sets a static flag on AbstractDeltaContentSQLGenerator that
     * affects every SQL generator in the process; nothing in this class sets it back to false.
     */
    public void setDataModelModel( final DataModelSummaryModel dataModelModel )
    {
        this.dataModelModel = dataModelModel;
        AbstractDeltaContentSQLGenerator.setDataModelAnalysisModelPresent( true );
    }

    public void setPtvModel( final PTVModel ptvModel )
    {
        this.ptvModel = ptvModel;
    }

    public void setConfigurationModel( final ConfigurationModel configurationModel )
    {
        this.configurationModel = configurationModel;
    }

    /**
     * Like setDataModelModel, this raises a process-wide static flag, here the class analysis one,
     * which stays true after this object is gone.
     */
    public void setClassSelectionModel( final ClassSummaryModel classSummaryModel )
    {
        this.classSummaryModel = classSummaryModel;
        AbstractDeltaContentSQLGenerator.setClassAnalysisModelPresent( true );
    }

    public void setConfigurationSettingGroupModel( final ConfigurationSettingGroupModel configurationSettingGroupModel )
    {
        this.configurationSettingGroupModel = configurationSettingGroupModel;
    }

    /**
     * Returns normally both when a package was written and when no generator reported content; in
     * the latter case only a log line is written. Any handled failure reaches the caller as a
     * DeltaContentGenerationException.
     */
    public void generateDelta() throws DeltaContentGenerationException
    {
        try
        {
            long startTime = System.currentTimeMillis();
            // Set to true when any generator returns DeltaContentStatus.YES; this flag alone
            // decides whether the report, scripts, checksum and archive are produced.
            boolean hasDeltaContent = false;

            LOGGER.log( LogType.INFO, "Producing delta please wait", null );

            Database source = connectionModel.getSource().getDatabase();
            Database target = connectionModel.getTarget().getDatabase();

            String archiveName = metaInfo.getDeltaFolderName();
            String exportlocation = metaInfo.getDeltaPath();
            // The delta folder is exportlocation/archiveName, for example /out and Delta give
            // /out/Delta; this same path is later zipped and then deleted.
            Path aPath = Paths.get( exportlocation, archiveName );
            String deltaRootPath = aPath.toString();
            LOGGER.log( LogType.INFO, "The tool is now generating the delta at " + deltaRootPath );
            // Copies the selected module name and script folder list from ConfigMetaInfo into the
            // script model, which collectAndWriteDMScripts reads later.
            loadDataMigrationScriptModel( dataMigrationScriptModel );

            // The monitor only logs each task name at INFO; every generator below shares it.
            DeltaGenerationProgressMonitor dgpm = new DeltaGenerationProgressMonitor() {
                @Override
                public void setTaskName( final String taskName )
                {
                    LOGGER.log( LogType.INFO, taskName );
                }
            };

            // Each area runs only when its option is on and its model was set; an area whose model
            // was never set is skipped silently rather than failing.
            if( this.connectionModel.getDbSelectOptions().isDataModelContributesToDelta() && dataModelModel != null )
            {
                DataModelDeltaContentGenerator dmdcg = new DataModelDeltaContentGenerator( deltaRootPath, source, target );

                if( dmdcg.generate( this.dataModelModel.getTableDifferences(), dgpm ) == DeltaContentStatus.YES )
                {
                    hasDeltaContent = true;
                }

                DeclaredTypeDeltaContentGenerator dtdcg = new DeclaredTypeDeltaContentGenerator( deltaRootPath, source, target );

                if( dtdcg.generate( this.dataModelModel.getDeclaredTypeDifferences(), dgpm ) == DeltaContentStatus.YES )
                {
                    hasDeltaContent = true;
                }
            }

            // Views and packages/triggers are gated by the same option but in separate blocks, so
            // view generation finishes before the package generator starts.
            if( this.connectionModel.getDbSelectOptions().isViewsPackagesTriggersContributesToDelta() && ptvModel != null )
            {
                ViewDeltaContentGenerator vdcg = new ViewDeltaContentGenerator( deltaRootPath, source, target );

                if( vdcg
                        .generate( this.ptvModel.getViewModel().getDifferences(),
                                dgpm ) == DeltaContentStatus.YES )
                {
                    hasDeltaContent = true;
                }
            }

            if( this.connectionModel.getDbSelectOptions().isViewsPackagesTriggersContributesToDelta() && ptvModel != null )
            {
                PackageDeltaContentGenerator pdcg = new PackageDeltaContentGenerator( deltaRootPath, source, target );

                if( pdcg.generate( this.ptvModel.getPackageTriggerModel().getPackageDifferences(), dgpm ) == DeltaContentStatus.YES )
                {
                    hasDeltaContent = true;
                }

                TriggerDeltaContentGenerator tdcg = new TriggerDeltaContentGenerator( deltaRootPath, source, target );

                if( tdcg.generate( this.ptvModel.getPackageTriggerModel().getTriggerDifferences(), dgpm ) == DeltaContentStatus.YES )
                {
                    hasDeltaContent = true;
                }
            }

            if( this.connectionModel.getDbSelectOptions().isClassContributesToDelta() && classSummaryModel != null )
            {

                // Source and target configurations are both built from the same checked-item list,
                // so both sides cover the same selected classes.
                ClassDeltaGenerationContext deltaGenerationContext = new ClassDeltaGenerationContext(
                        classSummaryModel.getSourceConfiguration(classSummaryModel.getCheckedItemList()),
                        classSummaryModel.getTargetConfiguration(classSummaryModel.getCheckedItemList())
                );
                ClassDeltaContentGenerator cdcg = new ClassDeltaContentGenerator( deltaRootPath, source, target );

                if( cdcg.generate( deltaGenerationContext, dgpm ) == DeltaContentStatus.YES )
                {
                    hasDeltaContent = true;
                }
            }

            // Needs both configuration models; if either is missing, the whole configuration area
            // is skipped.
            if( this.connectionModel.getDbSelectOptions().isConfigurationsContributesToDelta() && configurationModel != null && configurationSettingGroupModel != null ) {

                ConfigurationGroupDeltaGenerationContext ctx = new ConfigurationGroupDeltaGenerationContext();
                ctx.setSchema( this.configurationSettingGroupModel.getSchema() );
                ctx.setDifferences( this.configurationSettingGroupModel.getAllWithDifferences() );

                SelectedConfigurationElementsProvider selectedConfigProvider = new SelectedConfigurationElementsProvider();
                // The selected bundles are computed from the user selections, the full
                // configuration and the groups that have differences, and are held in a map sorted
                // by key.
                SortedMap<String, ConfigurationSettingBundle> selectedConfigurations = selectedConfigProvider.processGroupsToInclude(
                        this.configurationModel.getSelections(), configurationModel.getConfiguration(), configurationSettingGroupModel.getGroupsHavingDifferences() );
                ctx.setConfigurations( selectedConfigurations );

                ConfigurationGroupDeltaContentGenerator cgcg = new ConfigurationGroupDeltaContentGenerator( deltaRootPath, source, target);

                if( cgcg.generate( ctx, dgpm ) == DeltaContentStatus.YES )
                {
                    hasDeltaContent = true;
                }
            }

            if( hasDeltaContent )
            {
                // Write the database objects summary report
                try {
                    // A TreeMap iterates the sheets by name: Declared Type, Package, Table,
                    // Trigger, then View Summary. Sheets depend only on which models are set and
                    // hold differences, not on the inclusion options checked above.
                    Map<String,List<DbObjectDiff>> reportSheets = new TreeMap<String, List<DbObjectDiff>>();
                    if(dataModelModel!=null){
                        if(dataModelModel.getTableDifferences()!=null && dataModelModel.getTableDifferences().size()>0)
                            reportSheets.put("Table Summary",dataModelModel.getTableDifferences());
                        if(dataModelModel.getDeclaredTypeDifferences()!=null && dataModelModel.getDeclaredTypeDifferences().size()>0)
                            reportSheets.put("Declared Type Summary",dataModelModel.getDeclaredTypeDifferences());
                    }
                    if(this.ptvModel!=null){
                        if(this.ptvModel.getViewModel().getDifferences()!=null && this.ptvModel.getViewModel().getDifferences().size()>0)
                            reportSheets.put("View Summary",this.ptvModel.getViewModel().getDifferences());
                        if(this.ptvModel.getPackageTriggerModel().getPackageDifferences()!=null && this.ptvModel.getPackageTriggerModel().getPackageDifferences().size()>0)
                            reportSheets.put("Package Summary",this.ptvModel.getPackageTriggerModel().getPackageDifferences());
                        if(this.ptvModel.getPackageTriggerModel().getTriggerDifferences()!=null && this.ptvModel.getPackageTriggerModel().getTriggerDifferences().size()>0)
                            reportSheets.put("Trigger Summary",this.ptvModel.getPackageTriggerModel().getTriggerDifferences());
                    }
                    Path reportPath = Paths.get(deltaRootPath, "DatabaseObjectsSummaryReport.xls");
                    // If every difference list is null or empty, no report file is written, but
                    // packaging still goes on.
                    if (reportSheets.size()>0) {
                        long reportStartTime = System.currentTimeMillis();
                        DbObjectsSummaryGenerator dbObjectsSummaryGenerator = new DbObjectsSummaryGenerator(reportPath.toString());
                        dbObjectsSummaryGenerator.generateExcelReport(reportSheets);
                        long reportTotalTime = System.currentTimeMillis() - reportStartTime;
                        LOGGER.log(LogType.INFO, String.format("Database objects summary report successfully generated at: %s", reportPath.toString()),null);
                        LOGGER.log(LogType.INFO, "Total Time taken for generating report summary is: " + TimeConverter.convert(reportTotalTime));
                    }
                } catch (DeltaContentGenerationException e) {
                    LOGGER.log(LogType.FATAL, "Error occurred while generating Database objects summary report", e);
                    // A report failure ends the run with the error. No utility scripts, checksum
                    // or archive are produced, and the delta folder stays on disk.
                    throw e;
                }

                try
                {
                    // Order matters: utility and data migration scripts are written first, then
                    // the checksum, and only then is the folder zipped, so the archive contains
                    // PackageChecksum.upg alongside the scripts.
                    writeUtilityScripts( deltaRootPath );
                    collectAndWriteDMScripts( dgpm, source, target, deltaRootPath );
                    LOGGER.log( LogType.INFO, "Producing checksum file", null );
                    DeltaAssetManager mgr = new DeltaAssetManager( deltaRootPath );
                    Map<String,String> contribution = new HashMap<String, String>();
                    contribution.put( "OPERATIONS", "$_UT_LICENSE_OPERATIONS_$" );
                    // Source and target versions come from the connection model; UCMT_VERSION is a
                    // fixed literal in the contribution.
                    contribution.put( "PACKAGE_TYPE", connectionModel.getDeltaPackageType().getCode() );
                    contribution.put( "SOURCE_DB_VERSION", connectionModel.getSource().getVersion() );
                    contribution.put( "TARGET_DB_VERSION", connectionModel.getTarget().getVersion() );
                    contribution.put( "UCMT_VERSION", "4.0.0" );

                    // stamp returns the checksum file content, which writeToDisk saves into the
                    // delta root.
                    String resultContent = mgr.stamp( contribution );
                    writeToDisk( deltaRootPath, "PackageChecksum.upg", resultContent );
                    LOGGER.log( LogType.INFO, "Producing delta archive file", null );
                    // The archive is placed next to the delta folder and named
                    // <folder>_<yyyyMMddHHmm>.zip.
                    Path deltaArchivePath = Paths.get( exportlocation, String.format( "%s_%s.zip",
                            archiveName, new SimpleDateFormat( "yyyyMMddHHmm" ).format( new Date() ) ) );
                    ZipPackaging zip = new ZipPackaging();
                    zip.preparePackage( deltaRootPath, deltaArchivePath.toString() );
                    // Delete the delta folder after finalising the zip package
                    try {
                        // The folder is removed only after preparePackage returned without error;
                        // if deletion throws one of these two exception types, the folder stays on
                        // disk and only a warning is logged.
                        deleteDirectory(aPath.toFile());
                    }catch(SecurityException | UnsupportedOperationException e) {
                        LOGGER.log(LogType.WARN,"Unable to delete folder",e);
                    }
                }
                catch( final IOException ioe )
                {
                    // These inner catches log and rethrow, so the outer catch logs the same
                    // failure a second time before wrapping it.
                    LOGGER.log( LogType.FATAL, "Error occurred while compressing contents", ioe );
                    throw ioe;
                }
                catch( final DeltaContentGenerationException dcge )
                {
                    LOGGER.log( LogType.FATAL, "Error occurred while generating delta migration scripts", dcge );
                    throw dcge;
                }
                // The logged location is the export folder, which holds the zip, not the deleted
                // delta folder.
                LOGGER.log( LogType.INFO, String.format( "Delta package generated at: %s", exportlocation ), null );
                long totalTime = System.currentTimeMillis() - startTime;
                LOGGER.log( LogType.INFO, "Total Time taken for generating delta Package is: " + TimeConverter.convert( totalTime ) );
            }
            else
            {
                LOGGER.log( LogType.INFO, "No delta content generated", null );
            }
        }
        catch( IllegalFormatException | NullPointerException | InvalidPathException | IllegalStateException | DeltaContentGenerationException | IOException e)
        {
            // Catches everything rethrown above, including the IOException from packaging, and
            // raises it as a DeltaContentGenerationException that keeps the original message and
            // has the original exception as its cause.
            LOGGER.log( LogType.FATAL, "Error occurred while generating delta package", e );
            throw new DeltaContentGenerationException(e.getMessage(), e);
        }
    }

    /**
     * Reads both values from ConfigMetaInfo into the dataMigrationScriptModel field.
     */
    private void loadDataMigrationScriptModel(DataMigrationScriptModelObj model) {

        dataMigrationScriptModel.setModuleName(metaInfo.getDmModuleSelected());
        dataMigrationScriptModel.setScriptNames(metaInfo.getDataMigrationScriptFldrList());

        }

    /**
     * Collects data migration scripts from the configured repository for the selected module and
     * script folders, hands them to DataMigrationDeltaContentGenerator under the delta root, and
     * logs each merge that the generator reports.
     */
    private void collectAndWriteDMScripts( DeltaGenerationProgressMonitor dgpm, Database source, Database target, String deltaRootPath )
            throws DeltaContentGenerationException
    {
        LOGGER.log( LogType.INFO, "Collecting and writing data migration scripts for selected releases if any", null );

        DataMigrationScriptCollector scriptCollector = new DataMigrationScriptCollector();

		String dmRepoPath =  null;
		 // The repository path is trimmed, so surrounding spaces in the setting are ignored.
		 dmRepoPath = metaInfo.getDmRepoPath().trim();

        Map<String, List<DataMigrationScriptModelObj>> scriptModelMap = scriptCollector.collectScripts(dmRepoPath, this.dataMigrationScriptModel.getScriptNames(), this.dataMigrationScriptModel.getModuleName());
        // When nothing is found, the path is rebuilt as <working dir>/../<repo path>, and the
        // generator receives that rebuilt path together with the empty map. These two messages go
        // to standard output, not to the logger.
        if(scriptModelMap.isEmpty()){
        	 System.out.println("No DM Scripts found in path "+metaInfo.getDmRepoPath());
        	 dmRepoPath=System.getProperty("user.dir")+File.separator+".."+File.separator+metaInfo.getDmRepoPath().trim();
        	 System.out.println("Looking for DM scripts in path: "+dmRepoPath);

        }

        DataMigrationDeltaContentGenerator dataMigrationContentGenerator = new DataMigrationDeltaContentGenerator( deltaRootPath, source, target, this.dataMigrationScriptModel.getScriptNames(), dmRepoPath );
        dataMigrationContentGenerator.generate(scriptModelMap,dgpm);
        Map<String,List<String>> mergedFilesMap=dataMigrationContentGenerator.getMergedFilesDetailsMap();
        // Each file name maps to the files merged into it, and one warning is logged per pair, so
        // a.sql merged from x.sql and y.sql gives two warnings.
        for( Map.Entry<String, List<String>> entry:mergedFilesMap.entrySet()){
            String fileName=entry.getKey();
            List<String> filesMerged=entry.getValue();
            for(String file:filesMerged){
                LOGGER.log( LogType.WARN, String.format( "%s was merged from %s.", fileName, file ), null );
            }
        }

    }

    /**
     * Copies six SQL resources from the classpath folder /Utilities into <deltaRoot>/Utilities
     * under the same names; for example, /Utilities/pre_invalid.sql becomes
     * Utilities/pre_invalid.sql. An IOException from reading or writing is rewrapped, so callers
     * see only DeltaContentGenerationException.
     */
    private void writeUtilityScripts( String deltaRootPath )
            throws DeltaContentGenerationException
    {
        LOGGER.log( LogType.INFO, "Writing delta execution utility scripts", null );
        String utilitiesFolder = Paths.get( deltaRootPath, "Utilities" ).toString();

        try
        {
            writeToDisk( utilitiesFolder, "pre_invalid.sql", ResourceContentProvider.getResourceAsString( String.format( "/%s/%s",
                    "Utilities", "pre_invalid.sql" ) ).toString() );
            writeToDisk( utilitiesFolder, "post_invalid.sql", ResourceContentProvider.getResourceAsString( String.format( "/%s/%s",
                    "Utilities", "post_invalid.sql" ) ).toString() );
            writeToDisk( utilitiesFolder, "create_missing_grants.sql", ResourceContentProvider.getResourceAsString( String.format( "/%s/%s",
                    "Utilities", "create_missing_grants.sql" ) ).toString() );
            writeToDisk( utilitiesFolder, "sync_private_synonyms.sql", ResourceContentProvider.getResourceAsString( String.format( "/%s/%s",
                    "Utilities", "sync_private_synonyms.sql" ) ).toString() );
            writeToDisk( utilitiesFolder, "pre_upgrade_script.sql", ResourceContentProvider.getResourceAsString( String.format( "/%s/%s",
                    "Utilities", "pre_upgrade_script.sql" ) ).toString() );
            writeToDisk( utilitiesFolder, "create_missing_grants_11_2_SP03.sql", ResourceContentProvider.getResourceAsString( String.format( "/%s/%s",
                    "Utilities", "create_missing_grants_11_2_SP03.sql" ) ).toString() );

        }
        catch( IOException ioe )
        {
            throw new DeltaContentGenerationException( ioe.getMessage(), ioe );
        }
    }

    /**
     * Writes content as UTF-8 to directory/fileName, replacing any existing file. Missing parent
     * folders are created first, which lets writeUtilityScripts target a Utilities folder that
     * does not exist yet.
     */
    public void writeToDisk( final String directory, final String fileName, final String content ) throws IOException
    {
        OutputStreamWriter output = null;

        try
        {
            Path aPath = Paths.get( directory, fileName );

            // create folders not present yet
            aPath.toFile().getParentFile().mkdirs();

            // remove file if it already exists
            Files.deleteIfExists( aPath );

            // The stream is opened without append; any earlier file was already deleted above.
            output = new OutputStreamWriter( new FileOutputStream( aPath.toString(), false ), StandardCharsets.UTF_8 );
            output.write( content );
        }
        finally
        {
            if( output != null )
            {
                // The nested finally makes close run even if flush throws, and a failure in either
                // propagates as IOException.
                try
                {
                    output.flush();
                }
                finally
                {
                    output.close();
                }
            }
        }
    }

    /**
     * Deletes depth-first, removing each child and its own children before the folder itself. It
     * returns false at the first child that cannot be deleted and leaves the rest in place;
     * otherwise it returns the result of deleting dir. A plain file skips the loop and is deleted
     * directly.
     */
    public boolean deleteDirectory(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
