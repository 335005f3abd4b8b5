package com.ec.upgrade.batch.report;

import com.ec.upgrade.batch.deployment.model.PackageTriggerViewAnalysisModel;
import com.ec.upgrade.deploy.model.DbObjectsViolationResult;
import com.ec.upgrade.schema.dto.DbObjectType;

import java.util.Map;

/**
 * Responsible for preparation of the Data object violations. The Data objects are Packages/Triggers/UserDeclaredTypes/Views
 */
public class DataObjectViolationReportHelper {

    /**
     * Each prepare method below requires this model and the analysis map it returns to be
     * non-null.
     */
    private PackageTriggerViewAnalysisModel packageTriggerViewAnalysisModel;


    /**
     * Constructor
     *
     * @param packageTriggerViewAnalysisModel packages, Triggers and view analysis model object
     */
    public DataObjectViolationReportHelper (PackageTriggerViewAnalysisModel packageTriggerViewAnalysisModel) {
        this.packageTriggerViewAnalysisModel = packageTriggerViewAnalysisModel;
    }

    /**
     * Violation report helper method responsible for preparing the report for the user defined types
     *
     * @param violationReportModelVO
     */
    public void prepareUserDeclaredViolationReport(ViolationReportModelVO violationReportModelVO) {

        //Start - Users defined types
        Map<String, DbObjectsViolationResult> analysisResult = packageTriggerViewAnalysisModel
                .getDeclaredTypesAnalysisResult();
        // Report keys follow the analysis result keys. An existing entry with the same key in the
        // target map is replaced.
        for (Map.Entry<String, DbObjectsViolationResult> dbObjectViolationEntry : analysisResult.entrySet()) {
            DBObjectViolationReportVO dbObjectViolationReportVO = fillDBObjectsViolationReport(
                    dbObjectViolationEntry.getValue(), DbObjectType.USER_DECLARED);
            violationReportModelVO
                    .getUserDeclaredTypeViolationReportVOMap()
                    .put(dbObjectViolationEntry.getKey(), dbObjectViolationReportVO);
        }

        //End - Users defined types
    }

    /**
     * Violation report helper method responsible for preparing the report for the packages
     *
     * @param violationReportModelVO
     */
    public void preparePackageViolationReport(ViolationReportModelVO violationReportModelVO) {

        //Start - Packages
        Map<String, DbObjectsViolationResult> analysisResult = packageTriggerViewAnalysisModel
                .getPackageAnalysisResult();
        // The same keying and replace rule applies as for user-declared types.
        for (Map.Entry<String, DbObjectsViolationResult> dbObjectViolationEntry : analysisResult.entrySet()) {
            DBObjectViolationReportVO dbObjectViolationReportVO = fillDBObjectsViolationReport(
                    dbObjectViolationEntry.getValue(), DbObjectType.PACKAGE);
            violationReportModelVO
                    .getPackageViolationReportVOMap()
                    .put(dbObjectViolationEntry.getKey(), dbObjectViolationReportVO);
        }
        //End - Packages
    }

    /**
     * Violation report helper method responsible for preparing the report for the triggers
     *
     * @param violationReportModelVO
     */
    public void prepareTriggerViolationReport(ViolationReportModelVO violationReportModelVO) {

        //Start - Triggers
        Map<String, DbObjectsViolationResult> analysisResult = packageTriggerViewAnalysisModel
                .getTriggerAnalysisResult();
        // The same keying and replace rule applies as for user-declared types.
        for (Map.Entry<String, DbObjectsViolationResult> dbObjectViolationEntry : analysisResult.entrySet()) {
            DBObjectViolationReportVO dbObjectViolationReportVO = fillDBObjectsViolationReport(
                    dbObjectViolationEntry.getValue(), DbObjectType.TRIGGER);
            violationReportModelVO
                    .getTriggerViolationReportVOMap()
                    .put(dbObjectViolationEntry.getKey(), dbObjectViolationReportVO);
        }
        //End - Triggers
    }

    /**
     * Violation report helper method responsible for preparing the report for the views
     *
     * @param violationReportModelVO
     */
    public void prepareViewViolationReport(ViolationReportModelVO violationReportModelVO) {

        //Start - Views
        Map<String, DbObjectsViolationResult> analysisResult = packageTriggerViewAnalysisModel
                .getViewsAnalysisResult();
        // The same keying and replace rule applies as for user-declared types.
        for (Map.Entry<String, DbObjectsViolationResult> dbObjectViolationEntry : analysisResult.entrySet()) {
            DBObjectViolationReportVO dbObjectViolationReportVO = fillDBObjectsViolationReport(
                    dbObjectViolationEntry.getValue(), DbObjectType.VIEW);
            violationReportModelVO
                    .getViewsViolationReportVOMap()
                    .put(dbObjectViolationEntry.getKey(), dbObjectViolationReportVO);
        }
        //End - Views
    }

    /**
     * fills the DBObject Violation analysis  details into the report model
     *
     * @param violationResult
     * @param type
     * @return DBObjectViolationReportVO
     */
    private DBObjectViolationReportVO fillDBObjectsViolationReport(DbObjectsViolationResult violationResult, DbObjectType type) {
        // The type must be one the factory handles, otherwise the result is null and the setters
        // below throw. All four callers here pass USER_DECLARED, PACKAGE, TRIGGER or VIEW.
        DBObjectViolationReportVO dBObjectViolationReportVO = DBObjectViolationReportFactory.getDBObjectViolationReportVO(type);
        dBObjectViolationReportVO.setName(violationResult.getName());
        dBObjectViolationReportVO.setViolationType(violationResult.getViolationType());
        // Status is taken from the result's database model status, replacing the UNDEFINED
        // default.
        dBObjectViolationReportVO.setStatus(violationResult.getDbModelStatus());

        return dBObjectViolationReportVO;
    }

}
