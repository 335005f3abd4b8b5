/*
 * Builds the class part of a violation report from a deployment analysis model. The public method
 * walks the model's analysis results and calls the private builder for each one. It stores each
 * report under the same key in the report model's class map. For a result, the builder finds the
 * group with the same configuration item key in the target configuration and in the delta. It asks
 * the delta content provider for the target configuration named by the result's CLASS_NAME. It
 * then lays delta, target and expected values side by side in analysis tables, for the group and
 * for each related table's items.
 */
package com.ec.upgrade.batch.report;

import com.ec.upgrade.batch.deployment.model.AnalysisTableModel;
import com.ec.upgrade.batch.model.DeploymentAnalysisModel;
import com.ec.upgrade.deploy.ClassConfigurationDeltaContentProvider;
import com.ec.upgrade.deploy.ConfigurationDeltaContentProvider;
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
import java.util.List;
import java.util.Map.Entry;
import java.util.SortedMap;

import org.apache.commons.lang3.StringUtils;

public class ClassViolationReportHelper {
    
    private static final ILogger LOGGER = LoggerFactory.getLogger(ClassViolationReportHelper.class);
    
    /**
     * Replaces null property values so that toString can be called on them and the table cell
     * shows empty text.
     */
    private static final String EMPTYSTRING = "";
    /**
     * When null, the public method adds nothing, and the private builder sets only the name and
     * violation type.
     */
    private DeploymentAnalysisModel classAnalysisModel;
    private ConfigurationDeltaContentProvider configurationDeltaContentProvider;
    
    /**
     * The provider is built once from deltaRootPath and is then queried for every class name met
     * while building reports.
     */
    public ClassViolationReportHelper(DeploymentAnalysisModel classAnalysisModel, String deltaRootPath) {
        super();
        this.classAnalysisModel = classAnalysisModel;
        this.configurationDeltaContentProvider = new ClassConfigurationDeltaContentProvider(deltaRootPath);
    }
    
    
    /**
     * Puts one group report per analysis result into the report model's class map, under the
     * result's own key, so an existing entry with that key is replaced. Any exception stops the
     * walk and is logged at ERROR. Entries added before the exception stay in the map, and nothing
     * is thrown to the caller.
     */
    public void prepareClassViolationReport(ViolationReportModelVO violationReportModelVO){
        try {
            if(violationReportModelVO == null){
                violationReportModelVO =  new ViolationReportModelVO();
            }
            if(this.classAnalysisModel!=null){
            // A SortedMap, so results are visited in key order.
            SortedMap<String, ConfigurationDataGroupViolationResult> analysisResult = classAnalysisModel.getAnalysisResult();
            if(analysisResult!=null && !analysisResult.isEmpty()){
                for(Entry<String, ConfigurationDataGroupViolationResult> entry: analysisResult.entrySet()) {
                    ConfigurationDataGroupViolationResult configurationDataGroupViolationResult = entry.getValue();
                    ConfigurationDataGroupViolationReportVO configurationDataGroupViolationReport = prepareClassViolationReport(configurationDataGroupViolationResult);
                    violationReportModelVO.getClassViolationReportVOMap().put(entry.getKey(), configurationDataGroupViolationReport);
                }
            }
            }
        } catch (Exception e) {
            LOGGER.log(LogType.ERROR,"Error while preparing Class violation Report", e);
        }
    }
    
    /**
     * Name and violation type always come from the result. Status, the property table and the
     * related reports are filled only when a delta group with the same configuration item key is
     * found.
     */
    private ConfigurationDataGroupViolationReportVO prepareClassViolationReport(
            ConfigurationDataGroupViolationResult configurationDataGroupViolationResult) {
        ConfigurationDataGroupViolationReportVO configurationDataGroupViolationReport = new ConfigurationDataGroupViolationReportVO();
        configurationDataGroupViolationReport.setName(configurationDataGroupViolationResult.getLabel());
        configurationDataGroupViolationReport.setViolationType(configurationDataGroupViolationResult.getViolationType());
        if(classAnalysisModel!=null){
            ConfigurationItemGroup targetGroup = null;
            ConfigurationItemGroup targetDeltaGroup = null;
            ConfigurationItemGroupExtended deltaGroup = null;
            if(classAnalysisModel.getTargetConfiguration() != null) {
                for (Entry<String, ConfigurationItemGroup> targetConfigs : classAnalysisModel.getTargetConfiguration().entrySet()) {
                    // Groups are matched on their configuration item key, ignoring case, and not
                    // on the map key. The first match ends the search, and two null keys also
                    // count as a match.
                    if(StringUtils.equalsIgnoreCase(targetConfigs.getValue().getConfigurationItemKey(),
                            configurationDataGroupViolationResult.getConfigurationItemKey())) {
                        targetGroup = targetConfigs.getValue();
                        break;
                    }
                }
            }
            // Same case-insensitive, first-match lookup as for the target, run on the delta
            // groups.
            if(classAnalysisModel.getDelta() != null) {
                for (Entry<String, ConfigurationItemGroupExtended> deltaConfigs : classAnalysisModel.getDelta().entrySet()) {
                    if(StringUtils.equalsIgnoreCase(deltaConfigs.getValue().getConfigurationItemKey(),
                            configurationDataGroupViolationResult.getConfigurationItemKey())) {
                        deltaGroup = deltaConfigs.getValue();
                        break;
                    }
                }
            }
            
            //Get target configuration from delta based on class name
            targetDeltaGroup = configurationDeltaContentProvider.getTargetConfiguration((String) configurationDataGroupViolationResult.getKeyValue("CLASS_NAME"));
        
            if(deltaGroup!=null){
                ConfigurationItemStatus groupStatus =  deltaGroup.getStatus();
                // An UNDEFINED delta status is reported as MODIFIED, and any other status is
                // copied unchanged.
                configurationDataGroupViolationReport.setStatus((groupStatus.equals(ConfigurationItemStatus.UNDEFINED)) ? ConfigurationItemStatus.MODIFIED : groupStatus);
                // Tests the raw status, so an UNDEFINED group is shown as MODIFIED but gets no
                // property rows.
                if(groupStatus ==ConfigurationItemStatus.MODIFIED ) {
                    List<AnalysisTableModel> analysisTableList = configurationDataGroupViolationReport.getAnalysisTableList();
                    // One row per delta property holds the key, the delta value, the current
                    // target value and the value from the provider's configuration. Null delta or
                    // target values become empty strings, but a missing expected value stays null
                    // here. Example: delta {NAME: null}, target {NAME: "X"} and no provider group
                    // give the row (NAME, "", "X", null).
                    for (Entry<String, Object> properties : deltaGroup.getProperties().entrySet()) {
                        String keyName = properties.getKey();
                        Object deltaValue = properties.getValue();
                        Object targetValue = targetGroup != null ? targetGroup.getPropertyValue(keyName) : null;
                        deltaValue=deltaValue==null?EMPTYSTRING:deltaValue;
                        targetValue=targetValue==null?EMPTYSTRING:targetValue;
                        analysisTableList.add(new AnalysisTableModel(keyName, deltaValue.toString(),
                                                                         targetValue.toString(), targetDeltaGroup != null && targetDeltaGroup.getPropertyValue(keyName) != null ? targetDeltaGroup.getPropertyValue(keyName).toString() : null));
                    }
                }
                // Each related table named in the result gets an entry under its table name, even
                // if its list ends up empty.
                SortedMap<String, List<ConfigurationDataViolationReportVO>> relatedConfigurationDataViolationReport = configurationDataGroupViolationReport.getRelatedConfigViolationReport();
                SortedMap<String, List<ConfigurationDataViolationResult>> relatedVoilationResultMap = configurationDataGroupViolationResult.getRelated();
                for (Entry<String, List<ConfigurationDataViolationResult>> entry : relatedVoilationResultMap.entrySet()) {
                    String relatedTableName = entry.getKey();
                    // Each related table gets a list of its own reports.
                    List<ConfigurationDataViolationReportVO> relatedConfigurationDataViolationReportList = new ArrayList<>();
                    List<ConfigurationDataViolationResult> relatedViolationResultList = entry.getValue();
                    for (ConfigurationDataViolationResult configurationDataViolationResult : relatedViolationResultList) {
                        ConfigurationItemExtended deltaItem=null;
                        ConfigurationItem targetItem=null;
                        ConfigurationItem targetDeltaItem=null;
                        // The target item is searched only when the target group has a related
                        // map; the delta item is searched in any case.
                        if(targetGroup != null && targetGroup.getRelated() != null && targetGroup.getRelated().get(relatedTableName) != null) {
                            for(ConfigurationItem item: targetGroup.getRelated().get(relatedTableName)) {
                                // Items are matched by their key values, and the first match wins.
                                if(item.getKeys().equals(configurationDataViolationResult.getKeys())) {
                                    targetItem = item;
                                    break;
                                }
                            }
                        }
                        
                        if(deltaGroup != null && deltaGroup.getRelated().get(relatedTableName) != null) {
                            for(ConfigurationItem item: deltaGroup.getRelated().get(relatedTableName)) {
                                if(item.getKeys().equals(configurationDataViolationResult.getKeys())) {
                                    // The cast is there so that the item's status can be read
                                    // below.
                                    deltaItem = (ConfigurationItemExtended) item;
                                    break;
                                }
                            }
                        }
                        
                        // The expected item comes from the configuration that the provider
                        // returned for the class name, matched on the same keys.
                        if(targetDeltaGroup != null && targetDeltaGroup.getRelated().get(relatedTableName) != null) {
                            for(ConfigurationItem item: targetDeltaGroup.getRelated().get(relatedTableName)) {
                                if(item.getKeys().equals(configurationDataViolationResult.getKeys())) {
                                    targetDeltaItem = item;
                                    break;
                                }
                            }
                        }
                        // A result with no matching delta item produces no report, so a table's
                        // report list can be shorter than its result list.
                        if(deltaItem!=null){
                            ConfigurationDataViolationReportVO configurationDataViolationReport = new ConfigurationDataViolationReportVO();
                            configurationDataViolationReport.setName(configurationDataViolationResult.getLabel());
                            configurationDataViolationReport.setViolationType(configurationDataViolationResult.getViolationType());
                            ConfigurationItemStatus status = deltaItem.getStatus();
                            configurationDataViolationReport.setStatus(status);
                            List<AnalysisTableModel> analysisTableList = configurationDataViolationReport.getAnalysisTableList();
                            for (Entry<String, Object> deltaProperties : deltaItem.getProperties().entrySet()) {
                                String keyName = deltaProperties.getKey();
                                Object deltaValue = deltaProperties.getValue();
                                Object targetValue = targetItem != null ? targetItem.getPropertyValue(keyName) : null;
                                deltaValue = deltaValue==null?EMPTYSTRING:deltaValue;
                                targetValue= targetValue==null?EMPTYSTRING:targetValue;
                                // Unlike the group table, a missing expected value here becomes an
                                // empty string, so every cell of a related row is a non-null
                                // string. Example: with no target item and no expected item, a
                                // delta value 5 gives the row (key, "5", "", "").
                                Object expected = targetDeltaItem!=null && targetDeltaItem.getPropertyValue(keyName)!=null  ? targetDeltaItem.getPropertyValue(keyName).toString() : null;
                                expected = expected == null ? EMPTYSTRING : expected;
                                analysisTableList.add(new AnalysisTableModel(keyName,deltaValue.toString(),targetValue.toString(), expected.toString()));
                            }
                            relatedConfigurationDataViolationReportList.add(configurationDataViolationReport); 
                        }
                        
                    }
                    relatedConfigurationDataViolationReport.put(relatedTableName, relatedConfigurationDataViolationReportList);
                }
            }
        }
        // Returned even when no delta group matched, and then holds only the name and violation
        // type.
        return configurationDataGroupViolationReport;
    }

}
