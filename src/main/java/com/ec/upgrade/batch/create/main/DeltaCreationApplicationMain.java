/*
 * Drives a headless delta-creation run. It connects to the source and target databases, checks
 * which object categories are selected, creates the delta output directory, and gathers
 * differences for each selected category into a SummaryMain before calling generateDelta. Data
 * model, views/packages/triggers and class comparisons go through static helpers to the
 * per-category summary classes. Configuration settings are handled inline: a YAML definition is
 * loaded, every bundle, group and related item is marked as checked, their table schemas are read
 * from the source database, and each group is compared. Any exception escaping these steps is
 * caught and logged inside execute.
 */
package com.ec.upgrade.batch.create.main;

import com.ec.upgrade.batch.model.CMTConfigBundleTreeModel;
import com.ec.upgrade.batch.model.CMTConfigGroupTreeModel;
import com.ec.upgrade.batch.model.CMTConfigRelatedTreeModel;
import com.ec.upgrade.batch.model.ClassSummaryModel;
import com.ec.upgrade.batch.model.ConfigMetaInfo;
import com.ec.upgrade.batch.model.ConfigurationModel;
import com.ec.upgrade.batch.model.ConfigurationSettingGroupModel;
import com.ec.upgrade.batch.model.ConnectionMain;
import com.ec.upgrade.batch.model.DataModelSummaryModel;
import com.ec.upgrade.batch.model.PTVModel;
import com.ec.upgrade.deploy.UtilityMethods;
import com.ec.upgrade.diff.CompareException;
import com.ec.upgrade.diff.ConfigurationSettingGroupCompareExecutor;
import com.ec.upgrade.diff.DeltaContentGenerationException;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingGroup;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;
import com.ec.upgrade.schema.ConfigurationSettingSchemaProvider;
import com.ec.upgrade.schema.model.Schema;
import com.ec.upgrade.schema.model.Table;

import java.io.File;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class DeltaCreationApplicationMain {

    private static final ILogger LOGGER = LoggerFactory.getLogger(DeltaCreationApplicationMain.class);

    /**
     * Order matters: the connection model supplies both the selection flags and the databases used
     * by every comparison, and each category's result must be attached to SummaryMain before
     * generateDelta runs at the end.
     */
    public void execute() throws DeltaContentGenerationException {

        try {
            LOGGER.log(LogType.INFO, "The tool is launched in headless Creation mode.");

            // Establish the source and target DB connections
            ConnectionModelMain connectionModel = connectToDb();
            // A null model means the connection step failed; the run stops before creating
            // directories or a delta.
            if (connectionModel == null) {
                LOGGER.log(LogType.ERROR, "Could not connect to the database");
                return;
            }

            // Created before the option check so each comparison block below can register its
            // result on it.
            SummaryMain summaryMain = new SummaryMain(connectionModel);

            // check if atleast one db option is selected before comparison
            if (!connectionModel.getDbSelectOptions().isAnyOptionSelected()) {
                LOGGER.log(LogType.ERROR, "No database objects mentioned in upgradeConfig.properties file for comparison.");
                return;
            }

            // create directories where delta needs to be created
            ConfigMetaInfo metaInfo = ConfigMetaInfo.getInstance();
            // Both configured parts are trimmed so stray whitespace from the properties file stays
            // out of the path; a delta path of "out " and a folder name of " delta" give the root
            // out/delta.
            String deltaRootPath =
                    Paths.get(metaInfo.getDeltaPath().trim(), metaInfo.getDeltaFolderName().trim()).toString();
            File directory = new File(deltaRootPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // DataModel selected
            if (connectionModel.getDbSelectOptions().isDataModelSelected()) {
                LOGGER.log(LogType.INFO, "Comparing data model objects on source and target..");
                DataModelSummaryModel dataModelModel = getDataModelDifferences(connectionModel);
                // The model is attached only when it holds at least one difference; the count
                // below is logged either way.
                if ((dataModelModel.getDifferences() != null) && (!dataModelModel.getDifferences().isEmpty())) {
                    summaryMain.setDataModelModel(dataModelModel);
                }
                LOGGER.log(
                        LogType.INFO,
                        String.format("The total data model differences found are %s",
                                dataModelModel.getDifferences().size()));
            }

            // Database PVT Selected
            if (connectionModel.getDbSelectOptions().isViewsPackagesTriggersSelected()) {
                LOGGER.log(LogType.INFO, "Comparing PVT objects on source and target..");
                PTVModel ptvModel = getPTVDifferences(connectionModel);
                // Same rule as for the data model: attach only a non-empty result, log the count
                // regardless.
                if ((ptvModel.getDifferences() != null) && (!ptvModel.getDifferences().isEmpty())) {
                    // ViewModel generated model differences is populated
                    summaryMain.setPtvModel(ptvModel);
                }
                LOGGER.log(
                        LogType.INFO,
                        String.format("The total Packages/Views/Triggers differences found are %s", ptvModel
                                .getDifferences().size()));
            }

            // Class Configurations Selected
            if (connectionModel.getDbSelectOptions().isClassSelected()) {
                LOGGER.log(LogType.INFO, "Comparing Class Configuration objects on source and target..");
                ClassSummaryModel classSummaryModel = getClassDifferences(connectionModel);
                // Same rule again for class configurations: only a non-empty result reaches
                // SummaryMain.
                if ((classSummaryModel.getDifferences() != null) && (!classSummaryModel.getDifferences().isEmpty())) {
                    summaryMain.setClassSelectionModel(classSummaryModel);
                }
                LOGGER.log(
                        LogType.INFO,
                        String.format("The total Class configurations differences found are %s", classSummaryModel.getDifferences()
                                .size()));
            }

            // ECConfig selected
            if (connectionModel.getDbSelectOptions().isConfigurationsSelected()) {
                // construct model
                LOGGER.log(LogType.INFO, "Reading database model for changed configuration tables/views");
                ConfigurationModel configurationModel = new ConfigurationModel();
                // The definition is read from ConfigurationSettings.yml, resolved against the
                // working directory because the path is relative.
                configurationModel.setConfiguration(loadConfiguration());

                // selectedGroups drives the comparisons below, selectedRelateds is passed to every
                // group executor, and fullSelection (group keys plus related keys) decides which
                // tables or views are loaded into the schema.
                List<String> selectedGroups = new ArrayList<String>();
                List<String> selectedRelateds = new ArrayList<String>();
                List<String> fullSelection = new ArrayList<String>();
                // Every bundle, each of its groups and each group's related items go into the
                // checked list, so the whole configuration is treated as selected. A group entry
                // that is not a CMTConfigGroupTreeModel is still checked but contributes no keys,
                // and related entries of other types are neither checked nor keyed.
                for (Map.Entry<String, CMTConfigBundleTreeModel> bndl : configurationModel.getBundles().entrySet()) {
                    configurationModel.getCheckedObjsList().add(bndl.getValue());

                    for (Object obj : bndl.getValue().getGroups()) {

                        configurationModel.getCheckedObjsList().add(obj);

                        if (obj instanceof CMTConfigGroupTreeModel) {
                            final String key = ((CMTConfigGroupTreeModel) obj).getKey();
                            selectedGroups.add(key);
                            fullSelection.add(key);

                            CMTConfigGroupTreeModel model = (CMTConfigGroupTreeModel) obj;

                            for (Object object : model.getRelated()) {
                                if (object instanceof CMTConfigRelatedTreeModel) {
                                    final String keyRelated = ((CMTConfigRelatedTreeModel) object).getKey();
                                    selectedRelateds.add(keyRelated);
                                    fullSelection.add(keyRelated);
                                    configurationModel.getCheckedObjsList().add(object);
                                }
                            }
                        }
                    }
                }

                ConfigurationSettingGroupModel configurationSettingGroupModel = new ConfigurationSettingGroupModel();

                ConfigurationSettingSchemaProvider schemaProvider =
                        new ConfigurationSettingSchemaProvider(connectionModel.getSource().getDatabase(),
                                configurationModel.getConfiguration());

                List<String> tablesOrViewsToLoad = new ArrayList<String>();

                // Names the schema already holds are skipped so the provider is asked only for
                // missing tables or views; duplicates within fullSelection are not removed here.
                Schema currentSchema = configurationSettingGroupModel.getSchema();
                for (String tableOrViewName : fullSelection) {
                    if (!currentSchema.hasTable(tableOrViewName)) {
                        tablesOrViewsToLoad.add(tableOrViewName);
                    }
                }
                try {
                    // Definitions are read from the source database only. The resulting tables are
                    // merged into the schema that every group executor receives below.
                    Schema partial = schemaProvider.build(tablesOrViewsToLoad);
                    if (partial.hasTables()) {
                        for (Map.Entry<String, Table> tableEntry : partial.getTables().entrySet()) {
                            currentSchema.addTable(tableEntry.getValue());
                        }
                    }
                } catch (SQLException e) {
                    // A failure to read the schema ends the whole run before any group comparison
                    // or delta generation, discarding categories already compared above.
                    LOGGER.log(LogType.FATAL, "Error occurred while reading database model for changed configuration tables/views", e);
                    return;
                } catch (TimeoutException e) {
                    LOGGER.log(LogType.FATAL, "Error occurred while reading database model for changed configuration tables/views", e);
                    return;
                }

                for (String group : selectedGroups) {

                    // Groups that already have a stored difference are not compared again.
                    if (configurationSettingGroupModel.getDifference(group) == null) {
                        LOGGER.log(LogType.INFO, String.format("Comparing %s", group));
                        // get the current configuration definitions
                        try {
                            ConfigurationSettingGroup currentGroup = null;
                            // Bundles are searched in map order until one finds the key. If none
                            // matches, currentGroup stays null and is handed to the executor as
                            // null.
                            for (Map.Entry<String, ConfigurationSettingBundle> bndlEntry : configurationModel
                                    .getConfiguration().entrySet()) {
                                currentGroup = bndlEntry.getValue().findGroupByAnyKey(group);
                                if (currentGroup != null) {
                                    break;
                                }
                            }

                            ConfigurationSettingGroupCompareExecutor executor =
                                    new ConfigurationSettingGroupCompareExecutor(connectionModel.getSource().getDatabase(),
                                            connectionModel.getTarget().getDatabase(),
                                            currentSchema,
                                            group,
                                            currentGroup,
                                            selectedRelateds);
                            configurationSettingGroupModel.setDifferences(group, executor.execute());
                            summaryMain.setConfigurationSettingGroupModel(configurationSettingGroupModel);
                        } catch (CompareException e) {
                            // One failing group stops the run with no delta. The other categories
                            // handle their failures inside their summary classes.
                            LOGGER.log(LogType.FATAL, "Error occurred while comparing " + group, e);
                            return;
                        }
                    }
                }
                // Attached again after the loop so SummaryMain receives the group model even when
                // no group was compared.
                summaryMain.setConfigurationSettingGroupModel(configurationSettingGroupModel);

                // add configurationModel reference to the summarymain
                summaryMain.setConfigurationModel(configurationModel);

            } // end if for ECConfig Tables

            // Create the delta
            summaryMain.generateDelta();

        } catch (Exception e) {
            // Any exception not handled above, including one from generateDelta, is logged here
            // and not rethrown, so callers see a normal return.
            LOGGER.log(LogType.FATAL, "Error occurred while processing " + e);
        }
    }

    private static ConnectionModelMain connectToDb() {
        return new ConnectionMain().connectToDatabases();
    }

    /**
     * Each helper builds a fresh summary object, so its lazily created model starts new on every
     * call.
     */
    private static DataModelSummaryModel getDataModelDifferences(ConnectionModelMain connectionModel) {
        return (new DataModelSummaryMain(connectionModel)).calculateDifferences();
    }

    private static PTVModel getPTVDifferences(ConnectionModelMain connectionModel) {
        return (new ViewSummaryMain(connectionModel)).calculateDifferences();
    }

    private static ClassSummaryModel getClassDifferences(ConnectionModelMain connectionModel) {
        return (new ClassSummaryMain(connectionModel)).calculateDifferences();
    }

    /**
     * Returns the bundles as a sorted map, so bundles are visited in key order both when groups
     * are collected and when a group definition is looked up.
     */
    private SortedMap<String, ConfigurationSettingBundle> loadConfiguration() {
        return UtilityMethods.loadConfigSettingsDefinition(Paths.get("ConfigurationSettings.yml"));
    }
}
