/*
 * Grades class and configuration-group deltas against a target that was edited after the delta was
 * made, then checks that the class and configuration violation reports list the same related rows.
 * The test edits the target with SQL, runs the class analysis and the configuration fetch and
 * analysis on one connection model, and flattens each delta with its results through the second
 * describe. It then registers the class results in the configuration model as the CLASS_CNFG
 * group, so both report helpers work from the same data and can be compared through the first
 * describe.
 */
package com.ec.upgrade.batch.deploy.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ec.upgrade.batch.TestSupport;
import com.ec.upgrade.batch.deployment.model.ConfigurationAnalysisModel;
import com.ec.upgrade.batch.model.DeploymentAnalysisModel;
import com.ec.upgrade.batch.model.DeploymentConnectionModel;
import com.ec.upgrade.batch.report.ClassViolationReportHelper;
import com.ec.upgrade.batch.report.ConfigViolationReportHelper;
import com.ec.upgrade.batch.report.ConfigurationDataGroupViolationReportVO;
import com.ec.upgrade.batch.report.ConfigurationDataViolationReportVO;
import com.ec.upgrade.batch.report.ViolationReportModelVO;
import com.ec.upgrade.deploy.model.ConfigurationDataGroupViolationResult;
import com.ec.upgrade.ecconfig.model.ConfigurationItemExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationAnalysisRulesTest {

    @Test
    void eachRowIsGradedAgainstTheTargetAsItStandsAndItsIntentAdjusted(@TempDir Path dir) throws Exception {
        DeploymentConnectionModel model = TestSupport.deploymentModel(dir);
        // Each statement puts the target out of step with the delta: WELL gets a new description
        // and loses its OLD_FLAG attribute, WELL_TEST is inserted with its own description, FIELD
        // loses its attribute and mapping rows and then its class row, and a CTRL_OBJECT_ATTRIBUTE
        // row the delta adds is put in beforehand.
        for (String sql : new String[] {"UPDATE CLASS_CNFG SET DESCRIPTION = 'Changed' WHERE CLASS_NAME = 'WELL'",
                "DELETE FROM CLASS_ATTRIBUTE_CNFG WHERE ATTRIBUTE_NAME = 'OLD_FLAG'",
                "INSERT INTO CLASS_CNFG (CLASS_NAME, CLASS_TYPE, DESCRIPTION) VALUES ('WELL_TEST', 'OBJECT', 'Other')",
                "DELETE FROM CLASS_ATTRIBUTE_CNFG WHERE CLASS_NAME = 'FIELD'", "DELETE FROM CLASS_DB_MAPPING WHERE CLASS_NAME = 'FIELD'",
                "DELETE FROM CLASS_CNFG WHERE CLASS_NAME = 'FIELD'",
                "INSERT INTO CTRL_OBJECT_ATTRIBUTE (OBJECT_NAME, ATTRIBUTE_NAME, DATA_TYPE) VALUES ('WELL', 'DEPTH', 'NUMBER')"}) {
            model.getTarget().getDatabase().executeUpdate(sql);
        }

        // The constructor arguments are passed as they stand; the returned model holds the class
        // delta, the target's classes and one result per delta class, all under the same class
        // names.
        DeploymentAnalysisModel classes = new ClassAnalysisModelMain("", "").fetchAndAnalyzeClassDelta(model);
        ConfigurationAnalysisModel configuration = new ConfigurationAnalysisModel();
        ConfigurationDelta configurationDelta = new ConfigurationDelta("", "");
        // Fetch and analysis fill the same configuration object, in this order; the group deltas
        // and results checked below are read from it.
        configurationDelta.fetchConfigurationSettings(model, configuration);
        configurationDelta.analyzeConfigurationData(model, configuration);

        // A class whose related row the delta modifies is gone: added with all its source rows. A
        // class the delta adds is there with other values, one it modifies was changed by hand: the
        // target's values are overwritten. A row the delta deletes is gone already. OLD_REPORT is as
        // the delta expects.
        assertEquals("[FIELD ADDED MINOR [CLASS_ATTRIBUTE_CNFG FIELD_NAME|FIELD ADDED MINOR, CLASS_DB_MAPPING FIELD ADDED NONE],"
                + " OLD_REPORT DELETED NONE [CLASS_ATTRIBUTE_CNFG TITLE|OLD_REPORT DELETED NONE, CLASS_DB_MAPPING OLD_REPORT DELETED NONE],"
                + " WELL MODIFIED MAJOR [CLASS_ATTRIBUTE_CNFG DEPTH|WELL ADDED NONE, CLASS_ATTRIBUTE_CNFG OLD_FLAG|WELL DELETED WARN],"
                + " WELL_TEST MODIFIED MAJOR [CLASS_ATTRIBUTE_CNFG RATE|WELL_TEST ADDED NONE, CLASS_DB_MAPPING WELL_TEST ADDED NONE]]",
                describe(classes.getDelta(), classes.getAnalysisResult()));
        // FIELD's re-added attribute row carries the source's SORT_ORDER; assertEquals compares
        // boxed values, so the property must be an Integer equal to 2, not a Long or a String.
        assertEquals(2, classes.getDelta().get("FIELD").getRelated().get("CLASS_ATTRIBUTE_CNFG").get(0).getPropertyValue("SORT_ORDER"));
        // The WELL_TEST delta row reports the description inserted into the target above.
        assertEquals("Other", classes.getDelta().get("WELL_TEST").getPropertyValue("DESCRIPTION"));
        // A row the delta adds is there already with the source's values.
        assertEquals("[OLD_REPORT DELETED NONE [], WELL MODIFIED NONE [CTRL_OBJECT_ATTRIBUTE DEPTH|WELL MODIFIED WARN,"
                + " CTRL_OBJECT_ATTRIBUTE OLD_FLAG|WELL DELETED NONE], WELL_TEST ADDED NONE []]",
                describe(configuration.getGroupDelta("CTRL_OBJECT"), configuration.getGroupAnalysisResult("CTRL_OBJECT")));

        // The violation reports list each related table's own rows, also for a class the target lacks (FIELD, and
        // WELL taken from it here) or holds without related rows (WELL_TEST here). The classes serve as a
        // configuration group too.
        classes.getTargetConfiguration().remove("WELL");
        // Removing WELL and nulling WELL_TEST's related rows makes the reports handle a class with
        // no target state and one with a target state but no related map; the expected string
        // still lists their delta rows.
        classes.getTargetConfiguration().get("WELL_TEST").setRelated(null);
        // These three calls make the class results look like any other configuration group, so
        // ConfigViolationReportHelper reports them under the key CLASS_CNFG.
        configuration.setGroupDelta("CLASS_CNFG", classes.getDelta());
        configuration.setTargetState("CLASS_CNFG", classes.getTargetConfiguration());
        configuration.setGroupAnalysisResult("CLASS_CNFG", classes.getAnalysisResult());
        ViolationReportModelVO report = new ViolationReportModelVO();
        new ClassViolationReportHelper(classes, model.getPackagePath()).prepareClassViolationReport(report);
        Map<String, ViolationReportModelVO> configReports = new HashMap<>();
        new ConfigViolationReportHelper(configuration, model.getPackagePath()).prepareConfigViolationReport(configReports);
        String related = "[FIELD ADDED {CLASS_ATTRIBUTE_CNFG=[FIELD_NAME|FIELD], CLASS_DB_MAPPING=[FIELD]},"
                + " OLD_REPORT DELETED {CLASS_ATTRIBUTE_CNFG=[TITLE|OLD_REPORT], CLASS_DB_MAPPING=[OLD_REPORT]},"
                + " WELL MODIFIED {CLASS_ATTRIBUTE_CNFG=[DEPTH|WELL, OLD_FLAG|WELL]},"
                + " WELL_TEST MODIFIED {CLASS_ATTRIBUTE_CNFG=[RATE|WELL_TEST], CLASS_DB_MAPPING=[WELL_TEST]}]";
        // Both reports are checked against one expected string, so the two helpers must group and
        // name related rows alike.
        assertEquals(related, describe(report.getClassViolationReportVOMap()));
        assertEquals(related, describe(configReports.get("CLASS_CNFG").getConfigViolationReportVOMap()));
    }

    /** Each group of a report with its status and the names of its related rows by table. */
    private static String describe(Map<String, ConfigurationDataGroupViolationReportVO> report) {
        // Group order follows the report map's own iteration; the TreeMap sorts the table names
        // inside each group, as in WELL MODIFIED {CLASS_ATTRIBUTE_CNFG=[DEPTH|WELL,
        // OLD_FLAG|WELL]}.
        List<String> groups = new ArrayList<>();
        report.forEach((name, group) -> {
            Map<String, List<String>> related = new TreeMap<>();
            group.getRelatedConfigViolationReport().forEach((table, rows) ->
                    related.put(table, rows.stream().map(ConfigurationDataViolationReportVO::getName).collect(Collectors.toList())));
            groups.add(name + " " + group.getStatus() + " " + related);
        });
        return groups.toString();
    }

    /**
     * Pairs the i-th related item of each delta table with the i-th result of the same table, so
     * results must be index-aligned with the delta; a group or table missing from results makes
     * get return null and the call throws a NullPointerException. Items are cast to
     * ConfigurationItemExtended to read their status.
     */
    private static String describe(Map<String, ConfigurationItemGroupExtended> delta, Map<String, ConfigurationDataGroupViolationResult> results) {
        List<String> groups = new ArrayList<>();
        delta.forEach((name, group) -> {
            List<String> rows = new ArrayList<>();
            group.getRelated().forEach((table, items) -> {
                for (int i = 0; i < items.size(); i++) {
                    rows.add(table + " " + items.get(i).getConfigurationItemKey() + " " + ((ConfigurationItemExtended) items.get(i)).getStatus()
                            + " " + results.get(name).getRelated().get(table).get(i).getViolationType());
                }
            });
            groups.add(name + " " + group.getStatus() + " " + results.get(name).getViolationType() + " " + rows);
        });
        return groups.toString();
    }
}
