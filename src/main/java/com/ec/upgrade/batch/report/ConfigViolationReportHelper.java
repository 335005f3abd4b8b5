/*
 * Turns the configuration analysis model into report value objects for the violation report. The
 * public method walks each analysis result group. For each violation result it calls the private
 * overload, then stores the finished group reports in a ViolationReportModelVO under the group
 * key. The private overload finds the matching target group and delta group by configuration item
 * key, ignoring case, and gets the expected values from a
 * ConfigurationSettingGroupDeltaContentProvider by associated file name. From these it builds
 * status, property rows of delta, target and expected value, and per-table reports for related
 * items. Both methods read the model and delta root path set once in the constructor.
 */
package com.ec.upgrade.batch.report;

import com.ec.upgrade.batch.deployment.model.AnalysisTableModel;
import com.ec.upgrade.batch.deployment.model.ConfigurationAnalysisModel;
import com.ec.upgrade.deploy.ConfigurationSettingGroupDeltaContentProvider;
import com.ec.upgrade.deploy.model.ConfigurationDataGroupViolationResult;
import com.ec.upgrade.deploy.model.ConfigurationDataViolationResult;
import com.ec.upgrade.ecconfig.model.ConfigurationItem;
import com.ec.upgrade.ecconfig.model.ConfigurationItemExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationItemStatus;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;

import org.apache.commons.lang3.StringUtils;

public class ConfigViolationReportHelper {

    /**
     * Shared by every instance; only the catch block of the public method logs through it.
     */
    private static final ILogger LOGGER = LoggerFactory.getLogger(ClassViolationReportHelper.class);
    /**
     * Stands in for missing property values so that the later toString calls always have an object
     * to work on.
     */
    private static final String EMPTYSTRING = "";
    /**
     * Supplies analysis results, target state and group deltas; when null, neither method builds
     * anything beyond name and violation type.
     */
    private ConfigurationAnalysisModel configAnalysisModel;
    /**
     * Passed unchanged to each content provider, which loads the expected configuration for a
     * group.
     */
    private String deltaRootPath;

    public ConfigViolationReportHelper(ConfigurationAnalysisModel configAnalysisModel, String deltaRootPath) {
        this.configAnalysisModel = configAnalysisModel;
        this.deltaRootPath = deltaRootPath;
    }

    /**
     * creates the violation analysis model for config
     *
     * @param configViolationReportModelVOMap
     */
    public void prepareConfigViolationReport(Map<String, ViolationReportModelVO> configViolationReportModelVOMap) {

        // Any exception is logged and swallowed, so the map may be left holding the groups
        // finished before the failure.
        try {
            // Replacing a null argument lets the loop run without null checks; the new map is
            // local to this call.
            if (configViolationReportModelVOMap == null) {
                configViolationReportModelVOMap = new HashMap<String, ViolationReportModelVO>();
            }

            if (configAnalysisModel != null) {
                Map<String, SortedMap<String, ConfigurationDataGroupViolationResult>> analysisResult = configAnalysisModel
                        .getAnalysisResults();

                // A null or empty result map leaves the output map untouched.
                if (analysisResult != null && !analysisResult.isEmpty()) {
                    for (Entry<String, SortedMap<String, ConfigurationDataGroupViolationResult>> entry : analysisResult.entrySet()) {
                        SortedMap<String, ConfigurationDataGroupViolationResult> configurationDataGroupViolationResultMap = entry.getValue();
                        // One model object per outer key, filled with one group report per inner
                        // key.
                        ViolationReportModelVO violationReportModelVO = new ViolationReportModelVO();

                        // Groups whose inner map is null or empty add no entry to the output map
                        // at all.
                        if (configurationDataGroupViolationResultMap != null && !configurationDataGroupViolationResultMap.isEmpty()) {
                            for (Entry<String, ConfigurationDataGroupViolationResult> groupEntry : configurationDataGroupViolationResultMap
                                    .entrySet()) {
                                ConfigurationDataGroupViolationResult configurationDataGroupViolationResult = groupEntry.getValue();
                                // The outer key, not the inner one, is the group name used for the
                                // target state, delta and content provider lookups.
                                ConfigurationDataGroupViolationReportVO configurationDataGroupViolationReport = prepareConfigViolationReport(entry.getKey(), configurationDataGroupViolationResult);
                                violationReportModelVO.getConfigViolationReportVOMap().put(groupEntry.getKey(), configurationDataGroupViolationReport);
                            }

                            // A key already in the caller's map is overwritten with this run's
                            // result.
                            configViolationReportModelVOMap.put(entry.getKey(),
                                    violationReportModelVO);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(LogType.ERROR, "Error while preparing Config violation Report", e);
        }

    }

    /**
     * Creates config violation report vo
     *
     * @param groupName
     * @param configurationDataGroupViolationResult
     * @return
     */
    private ConfigurationDataGroupViolationReportVO prepareConfigViolationReport(
            String groupName,
            ConfigurationDataGroupViolationResult configurationDataGroupViolationResult) {

        // The returned report is never null; without a model it carries only label and violation
        // type, with the base defaults for the rest.
        ConfigurationDataGroupViolationReportVO configurationDataGroupViolationReport = new ConfigurationDataGroupViolationReportVO();
        configurationDataGroupViolationReport.setName(configurationDataGroupViolationResult.getLabel());
        configurationDataGroupViolationReport
                .setViolationType(configurationDataGroupViolationResult.getViolationType());

        if (configAnalysisModel != null) {
            ConfigurationItemGroup targetGroup = null;
            ConfigurationItemGroup targetDeltaGroup = null;
            ConfigurationItemGroupExtended deltaGroup = null;

            Map<String, ConfigurationItemGroup> currentTargetState = configAnalysisModel.getTargetState(groupName);
            Map<String, ConfigurationItemGroupExtended> currentGroupDelta = configAnalysisModel.getGroupDelta(groupName);

            // Built before any match is known because its only use, the file-name lookup below,
            // does not depend on the matches.
            ConfigurationSettingGroupDeltaContentProvider currentContentProvider = new ConfigurationSettingGroupDeltaContentProvider(deltaRootPath, groupName, currentGroupDelta);

            if(configAnalysisModel.getTargetState(groupName) != null){

                // Map keys are ignored; values are compared by configuration item key, and the
                // first case-insensitive match wins.
                for(Entry<String, ConfigurationItemGroup> targetConfigs : currentTargetState.entrySet()) {

                    if(StringUtils.equalsIgnoreCase(targetConfigs.getValue().getConfigurationItemKey(),configurationDataGroupViolationResult.getConfigurationItemKey())){

                        targetGroup = targetConfigs.getValue();

                        break;
                    }
                }
            }

            // With no delta map, deltaGroup stays null and the whole status, row and related
            // section below is skipped.
            if(currentGroupDelta != null){

                for(Entry<String, ConfigurationItemGroupExtended> deltaConfigs : currentGroupDelta.entrySet()) {

                    if(StringUtils.equalsIgnoreCase(deltaConfigs.getValue().getConfigurationItemKey(),configurationDataGroupViolationResult.getConfigurationItemKey())){

                        deltaGroup = deltaConfigs.getValue();

                        break;
                    }
                }
            }

            // May return null; every later use of targetDeltaGroup checks for that first.
            targetDeltaGroup = currentContentProvider.getTargetConfigurationByFileName(configurationDataGroupViolationResult.getAssociatedFileName());

            // Without a matching delta group the report keeps its default UNDEFINED status, no
            // rows and no related reports.
            if(deltaGroup != null){

                ConfigurationItemStatus groupStatus = deltaGroup.getStatus();

                // An UNDEFINED delta status is reported as MODIFIED; any other status is copied as
                // is.
                configurationDataGroupViolationReport.setStatus(groupStatus.equals(ConfigurationItemStatus.UNDEFINED) ? ConfigurationItemStatus.MODIFIED : groupStatus);

                // Tests the delta's own status, so a group shown as MODIFIED only because its
                // delta was UNDEFINED gets no property rows.
                if(groupStatus == ConfigurationItemStatus.MODIFIED){

                    // The getter creates the list on first use, so rows can be added directly.
                    List<AnalysisTableModel> analysisTableList = configurationDataGroupViolationReport.getAnalysisTableList();

                    // Rows follow the delta's properties only; a property present only in the
                    // target group produces no row.
                    for(Entry<String, Object> properties : deltaGroup.getProperties().entrySet()){

                        String keyName =  properties.getKey();

                        Object deltaValue = properties.getValue();

                        Object targetValue = null;

                        // With no matching target group every target column is empty.
                        if(targetGroup != null){

                            targetValue = targetGroup.getPropertyValue(keyName);
                        }

                        // Example: delta value null and target value 5 give the row (key, "", "5",
                        // expected).
                        if(deltaValue == null){

                            deltaValue = EMPTYSTRING;
                        }

                        if(targetValue == null){

                            targetValue = EMPTYSTRING;
                        }

                        // Here the expected column is null when the target-delta group or property
                        // is missing, whereas related-item rows below use an empty string.
                        analysisTableList.add(new AnalysisTableModel(keyName, deltaValue.toString(), targetValue.toString(), targetDeltaGroup != null && targetDeltaGroup.getPropertyValue(keyName) != null ? targetDeltaGroup.getPropertyValue(keyName).toString() : null));
                    }
                }

                // The group report starts this as a TreeMap, so related tables come out in name
                // order.
                SortedMap<String, List<ConfigurationDataViolationReportVO>> relatedConfigurationDataViolationReport = configurationDataGroupViolationReport.getRelatedConfigViolationReport();
                SortedMap<String, List<ConfigurationDataViolationResult>> relatedVoilationResultMap = configurationDataGroupViolationResult.getRelated();

                // One entry per related table in the violation result, even if its report list
                // ends up empty.
                for (Entry<String, List<ConfigurationDataViolationResult>> entry : relatedVoilationResultMap.entrySet()) {

                    String relatedTableName = entry.getKey();

                    // Each related table name gets a list of its own reports.
                    List<ConfigurationDataViolationReportVO> relatedConfigurationDataViolationReportList = new ArrayList<ConfigurationDataViolationReportVO>();

                    // Each result is matched separately in the target, delta and target-delta
                    // groups by its key values.
                    List<ConfigurationDataViolationResult> relatedViolationResultList = entry.getValue();

                    for (ConfigurationDataViolationResult configurationDataViolationResult : relatedViolationResultList) {

                        ConfigurationItemExtended deltaItem = null;
                        ConfigurationItem targetItem = null;
                        ConfigurationItem targetDeltaItem = null;

                        // If a target group exists but its related map is null, only the target
                        // lookup is skipped.
                        if(targetGroup != null && targetGroup.getRelated() != null && targetGroup.getRelated().get(relatedTableName) != null){

                            // related items are matched by their key values
                            for(ConfigurationItem item : targetGroup.getRelated().get(relatedTableName)){

                                // The first item whose keys equal the result's keys is used; later
                                // items with the same keys are ignored.
                                if(item.getKeys().equals(configurationDataViolationResult.getKeys())){

                                    targetItem = item;

                                    break;
                                }
                            }
                        }

                        if(deltaGroup != null && deltaGroup.getRelated().get(relatedTableName) != null){

                            for(ConfigurationItem item : deltaGroup.getRelated().get(relatedTableName)){

                                if(item.getKeys().equals(configurationDataViolationResult.getKeys())){

                                    // The cast gives access to the status needed for the item
                                    // report below.
                                    deltaItem = (ConfigurationItemExtended) item;

                                    break;
                                }
                            }
                        }

                        // The expected-value item is looked up even when the target lookup above
                        // was skipped.
                        if(targetDeltaGroup != null && targetDeltaGroup.getRelated().get(relatedTableName) != null){

                            for(ConfigurationItem item : targetDeltaGroup.getRelated().get(relatedTableName)){

                                if(item.getKeys().equals(configurationDataViolationResult.getKeys())){

                                    targetDeltaItem = item;

                                    break;
                                }
                            }
                        }

                        // Results with no matching delta item are left out of the table's list.
                        if(deltaItem != null){

                            ConfigurationDataViolationReportVO configurationDataViolationReport = new ConfigurationDataViolationReportVO();
                            configurationDataViolationReport.setName(configurationDataViolationResult.getLabel());
                            configurationDataViolationReport.setViolationType(configurationDataViolationResult.getViolationType());

                            ConfigurationItemStatus status = deltaItem.getStatus();

                            // Unlike the group status, the item status is copied without mapping
                            // UNDEFINED to MODIFIED.
                            configurationDataViolationReport.setStatus(status);

                            List<AnalysisTableModel> analysisTableList = configurationDataViolationReport.getAnalysisTableList();

                            // As at group level, rows come only from the delta item's properties,
                            // with missing values turned into empty strings.
                            for(Entry<String, Object> deltaProperties : deltaItem.getProperties().entrySet()){

                                String keyName =  deltaProperties.getKey();

                                Object deltaValue = deltaProperties.getValue();

                                Object targetValue = null;

                                if(targetItem != null){

                                    targetValue = targetItem.getPropertyValue(keyName);
                                }

                                if(deltaValue == null){

                                    deltaValue = EMPTYSTRING;
                                }

                                if(targetValue == null){

                                    targetValue = EMPTYSTRING;
                                }

                                // Example: no target-delta item, or a null property there, yields
                                // "" in the expected column.
                                Object expected = targetDeltaItem != null && targetDeltaItem.getPropertyValue(keyName) != null ? targetDeltaItem.getPropertyValue(keyName).toString() : null;

                                if(expected == null){

                                    expected = EMPTYSTRING;
                                }

                                analysisTableList.add(new AnalysisTableModel(keyName, deltaValue.toString(), targetValue.toString(), expected.toString()));
                            }

                            relatedConfigurationDataViolationReportList.add(configurationDataViolationReport);
                        }
                    }

                    // Stored even when empty, so the report lists every related table named in the
                    // result.
                    relatedConfigurationDataViolationReport.put(relatedTableName, relatedConfigurationDataViolationReportList);
                }
            }
        }

        return configurationDataGroupViolationReport;
    }

}
