/*
 * Checks the deployment's analysis phase on the example package and on its parts. Two tests run
 * DeployMain end to end: on the unchanged example it must write both workbooks and the target
 * states, and with a conflicting hand-made column it must stop before applying. Another drops
 * dictionary views one run at a time so each failed read ends its run. The remaining tests call
 * the table and object graders and the pre-delta step producer directly. Outputs land in the
 * process's working directory, so removeOutputs clears them around each test, and rows flattens a
 * sheet for comparison.
 */
package com.ec.upgrade.batch.deploy.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.upgrade.batch.TestSupport;
import com.ec.upgrade.batch.model.DeploymentConnectionModel;
import com.ec.upgrade.deploy.DataModelDeltaStepExecutor;
import com.ec.upgrade.deploy.DataModelStepProducerContext;
import com.ec.upgrade.deploy.DbObjectsDeltaAnalysis;
import com.ec.upgrade.deploy.OperationalParametersProvider;
import com.ec.upgrade.deploy.PreDeltaDeploymentStepProducer;
import com.ec.upgrade.deploy.TableDataModelDeltaAnalysis;
import com.ec.upgrade.deploy.model.DataModelDeltaExecutionStepContext;
import com.ec.upgrade.deploy.model.TableViolationResult;
import com.ec.upgrade.diff.DataModelCompareExecutor;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.infrastructure.OracleDatabase;
import com.ec.upgrade.infrastructure.YamlSerializationProvider;
import com.ec.upgrade.schema.DatabaseSchemaProvider;
import com.ec.upgrade.schema.dto.DbObjectDTO;
import com.ec.upgrade.schema.dto.TableDTO;
import com.ec.upgrade.schema.model.DataModelStatus;
import com.ec.upgrade.schema.model.Schema;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Deployment writes its reports and target states in the working directory; each test starts and
 * ends without them.
 */
class DeploymentAnalysisTest {

    /**
     * These paths are relative, so they resolve against the working directory the tests run in and
     * are shared by every test.
     */
    private static final Path REPORT = Path.of("ViolationSummaryReport.xls");
    private static final Path CONFIG_REPORT = Path.of("ConfigViolationSummaryReport.xls");
    private static final Path WORKSPACE = Path.of(".workspace");

    /**
     * Running both before and after each test keeps reports left by one test from satisfying the
     * next test's checks.
     */
    @BeforeEach
    @AfterEach
    void removeOutputs() throws Exception {
        Files.deleteIfExists(REPORT);
        Files.deleteIfExists(CONFIG_REPORT);
        if (Files.exists(WORKSPACE)) {
            try (Stream<Path> files = Files.walk(WORKSPACE)) {
                // Reverse order visits the deepest paths first, so each directory is empty when
                // its own delete runs; the result of delete is ignored.
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
    }

    @Test
    void analysisOfTheExampleWritesTheReportsAndTargetStates(@TempDir Path dir) throws Exception {
        DeploymentConnectionModel model = TestSupport.deploymentModel(dir);
        List<String> log = TestSupport.captureLog();

        new DeployMain(model).deploy();

        // Each line marks a stage that ran, from the pre-delta script through loading and analysis
        // to both reports.
        for (String line : new String[] {"Success: Running pre_delta/well_status_trim.sql, statement 1 of 1",
                "Loading data model delta content", "Loading target declared types", "Loading target views", "Loading target packages",
                "Loading target triggers", "Loading data model for target", "Analysing delta against target",
                "Analysing declared types delta against target", "Analysing views delta against target",
                "Analysing triggers delta against target", "Writing target user exit packages",
                "Successfully generated violation summary report",
                "Successfully generated violation summary report for all configuration items"}) {
            assertTrue(log.contains(line), line + " in " + log);
        }
        // The stop message that the next test expects must be absent here.
        assertFalse(log.contains("Remove all outstanding violations to proceed further."), log.toString());
        Workbook report = Workbook.getWorkbook(REPORT.toFile());
        // Sheet order is fixed: sheet 0 holds tables and sheet 3 packages, which the checks below
        // index into.
        assertEquals(List.of("DATA MODEL SUMMARY", "USER DECLARED SUMMARY", "VIEW SUMMARY", "PACKAGE SUMMARY", "TRIGGER SUMMARY",
                "CLASS SUMMARY", "CONFIG SUMMARY"), Arrays.asList(report.getSheetNames()));
        List<String> tables = rows(report.getSheet(0));
        // Each row reads name, violation type and status, because rows drops the empty cells
        // between them.
        assertTrue(tables.containsAll(List.of("FACILITY NONE MODIFIED", "OLD_REPORT NONE DELETED", "WELL NONE MODIFIED",
                "WELL_TEST NONE ADDED")), tables.toString());
        // No table row may carry a WARN, MINOR or MAJOR grade; the word boundaries keep a longer
        // word that merely contains one of them from matching.
        assertTrue(tables.stream().noneMatch(row -> row.matches(".*\\b(WARN|MINOR|MAJOR)\\b.*")), tables.toString());
        assertEquals("[PK_FIELD PACKAGE NONE ADDED, PK_REPORT PACKAGE NONE DELETED, UE_WELL PACKAGE NONE MODIFIED]",
                rows(report.getSheet(3)).toString());
        // The first six sheets, all but CONFIG SUMMARY, have a data row below the header.
        for (Sheet sheet : Arrays.copyOf(report.getSheets(), 6)) {
            assertTrue(sheet.getRows() > 1, sheet.getName());
        }
        // The names are compared as a set, so sheet order in the configuration report is not
        // checked.
        assertEquals(Set.of("CTRL_OBJECT", "CLASS_PROPERTY_CODES", "TV_NAV_MODEL"),
                new TreeSet<>(Arrays.asList(Workbook.getWorkbook(CONFIG_REPORT.toFile()).getSheetNames())));
        // The target's user exit package is written as separate head and body files, and the body
        // holds the target's own code.
        assertTrue(Files.readString(WORKSPACE.resolve("TargetPackageDefinitions/UE_WELL_BODY.sql")).contains("RETURN 3000;"));
        assertTrue(Files.readString(WORKSPACE.resolve("TargetPackageDefinitions/UE_WELL_HEAD.sql")).startsWith("PACKAGE UE_WELL AS"));
        // Besides the package folder, the workspace holds one YAML file per configuration group,
        // matching the configuration report's sheets.
        assertEquals(Set.of("CTRL_OBJECT.yml", "CLASS_PROPERTY_CODES.yml", "TV_NAV_MODEL.yml", "TargetPackageDefinitions"),
                Arrays.stream(WORKSPACE.toFile().list()).collect(Collectors.toSet()));
    }

    @Test
    void aDataModelChangeThatConflictsWithTheTargetStopsTheRunBeforeAnythingIsApplied(@TempDir Path dir) throws Exception {
        DeploymentConnectionModel model = TestSupport.deploymentModel(dir);
        Database target = model.getTarget().getDatabase();
        // The delta adds DEPTH to WELL as a number column, so the VARCHAR2(5) added here by hand
        // conflicts with it.
        target.executeUpdate("ALTER TABLE WELL ADD DEPTH VARCHAR2(5)");
        List<String> log = TestSupport.captureLog();

        new DeployMain(model).deploy();

        assertTrue(log.contains("Remove all outstanding violations to proceed further."), log.toString());
        // The run stops after the report is written and before the apply stage starts.
        assertFalse(log.contains("Applying delta please wait"), log.toString());
        List<String> rows = rows(Workbook.getWorkbook(REPORT.toFile()).getSheet(0));
        assertTrue(rows.contains("WELL MAJOR MODIFIED"), rows.toString());
        assertTrue(rows.contains("COLUMN DEPTH MAJOR ADDED"), rows.toString());
        // Empty cells are dropped, so this row shows the type cells NUMBER(10,2) and the target's
        // VARCHAR2(5) side by side.
        assertTrue(rows.contains("TYPE NUMBER(10,2) VARCHAR2(5) NUMBER(10,2)"), rows.toString());
        // WELL_TEST, which the delta adds, is still absent, so nothing was applied.
        assertFalse(new DatabaseSchemaProvider(target).getTables().contains("WELL_TEST"));
    }

    /**
     * A dictionary view that the account cannot read (dropped here, one more each run) stops the
     * run at the first read of it: nothing after that read runs, nothing is applied.
     */
    @Test
    void aTargetThatCannotBeReadStopsTheRunAtTheFailedRead(@TempDir Path dir) throws Exception {
        DeploymentConnectionModel model = TestSupport.deploymentModel(dir);
        // Without declared types, the views are the first objects read.
        Files.delete(Path.of(model.getPackagePath(), "DeclaredTypeDataModelDelta.yml"));
        List<String> log = TestSupport.captureLog();
        // Each entry gives the view to drop, the message its failed read must log, and a message
        // from a later stage that must not appear.
        String[][] runs = {{"USER_TABLES", "Unable to fetch data model for class configuration", "Loading class configuration delta content"},
                {"USER_IND_COLUMNS", "Unable to load data model for target", "Analysing delta against target"},
                {"USER_OBJECTS", "Unable to load the target views ", "Loading packages delta content"}};
        for (String[] run : runs) {
            model.getTarget().getDatabase().executeUpdate("DROP VIEW STANDIN." + run[0]);
            // Clearing the log lets each run be judged by its own messages.
            log.clear();
            new DeployMain(model).deploy();
            assertTrue(log.contains(run[1]), log.toString());
            // Neither the next stage nor the apply stage may start after the failed read.
            assertFalse(log.contains(run[2]) || log.contains("Applying delta please wait"), log.toString());
        }
    }

    @Test
    void eachChangeIsGradedByHowTheTargetMeetsIt(@TempDir Path dir) throws Exception {
        // The target (example) has WELL(WELL_ID, WELL_NAME VARCHAR2(40), FIELD_ID, STATUS, OLD_FLAG), FACILITY and FIELD.
        TestSupport.loadExample(dir);
        Database target = new OracleDatabase("ECKERNEL_DEMO", "demo", "localhost:1521/ECTARGET");
        // Only these three tables are read into the schema the grader compares against.
        Schema schema = new DatabaseSchemaProvider(target).build(List.of("WELL", "FIELD", "FACILITY"));
        YamlSerializationProvider<TableDTO> yaml = new YamlSerializationProvider<TableDTO>() { };
        // FACILITY as a delta that adds the table with a single column, although the target
        // already has it.
        String facility = "!!com.ec.upgrade.schema.dto.TableDTO\n"
                + "columns:\n- {columnName: FAC_ID, nullable: 'NO', status: ADDED, typeName: NUMBER(10)}\n"
                + "name: FACILITY\nstatus: ADDED\n";
        // The DataModel files are written under dir, the directory passed to analyze below:
        // FACILITY.yml is the delta text serialized again, FIELD.yml the target's whole FIELD with
        // status UNDEFINED.
        Files.createDirectories(dir.resolve("DataModel"));
        Files.writeString(dir.resolve("DataModel/FACILITY.yml"), yaml.serialize(yaml.deserialize(facility)));
        Files.writeString(dir.resolve("DataModel/FIELD.yml"),
                yaml.serialize(DataModelCompareExecutor.whole(schema.findTableBy("FIELD"), DataModelStatus.UNDEFINED)));
        // WELL mixes cases: WELL_NAME added with the type the target has, STATUS added though the
        // target has it, FIELD_ID modified and present, GONE modified and absent, LOST deleted and
        // absent, a unique key on X and a deleted index. FIELD is the target's own table marked
        // ADDED; NO_TABLE and MISSING are absent from the target.
        Map<String, TableDTO> delta = Map.of(
                "WELL", yaml.deserialize("!!com.ec.upgrade.schema.dto.TableDTO\nname: WELL\nstatus: MODIFIED\ncolumns:\n"
                        + "- {columnName: WELL_NAME, status: ADDED, typeName: VARCHAR2(40), nullable: 'NO'}\n"
                        + "- {columnName: STATUS, status: ADDED, typeName: VARCHAR2(20), nullable: 'YES'}\n"
                        + "- {columnName: FIELD_ID, status: MODIFIED, typeName: NUMBER(10), nullable: 'YES'}\n"
                        + "- {columnName: GONE, status: MODIFIED, typeName: NUMBER(10), nullable: 'YES'}\n"
                        + "- {columnName: LOST, status: DELETED, typeName: NUMBER(10), nullable: 'YES'}\n"
                        + "cnstUniqueKeys:\n- {name: UK_WELL_X, status: ADDED, columns: [X]}\n"
                        + "indexes:\n- {indexName: IX_WELL_STATUS, status: DELETED, columns: [STATUS]}\n"),
                "FIELD", DataModelCompareExecutor.whole(schema.findTableBy("FIELD"), DataModelStatus.ADDED),
                "NO_TABLE", yaml.deserialize("!!com.ec.upgrade.schema.dto.TableDTO\nname: NO_TABLE\nstatus: DELETED\n"),
                "MISSING", yaml.deserialize("!!com.ec.upgrade.schema.dto.TableDTO\nname: MISSING\nstatus: MODIFIED\n"),
                "FACILITY", yaml.deserialize(facility));

        Map<String, TableViolationResult> results = new TableDataModelDeltaAnalysis().analyze(delta, schema, dir.toString());

        // As asserted, WELL_NAME grades MINOR and STATUS MAJOR, the present modified FIELD_ID WARN
        // and the absent GONE MINOR, deleting the absent LOST WARN, the unique key on X MAJOR and
        // the deleted index NONE; WELL as a whole is MAJOR.
        assertEquals("MAJOR [WELL_NAME MINOR, STATUS MAJOR, FIELD_ID WARN, GONE MINOR, LOST WARN] [UK_WELL_X MAJOR] [IX_WELL_STATUS NONE]",
                describe(results.get("WELL")));
        // MISSING, modified but absent, and FACILITY, added but present, are MAJOR; FIELD, added
        // just as the target has it, and NO_TABLE, deleted but absent, are only WARN.
        assertEquals("MAJOR MAJOR WARN WARN", results.get("MISSING").getViolationType() + " " + results.get("FACILITY").getViolationType()
                + " " + results.get("FIELD").getViolationType() + " " + results.get("NO_TABLE").getViolationType());
        // hasViolation is true for WELL, graded MAJOR, and false for FIELD, graded WARN.
        assertTrue(results.get("WELL").hasViolation());
        assertFalse(results.get("FIELD").hasViolation());

        DbObjectDTO added = new DbObjectDTO();
        added.setStatus(DataModelStatus.ADDED);
        DbObjectDTO modified = new DbObjectDTO();
        modified.setStatus(DataModelStatus.MODIFIED);
        DbObjectDTO deleted = new DbObjectDTO();
        deleted.setStatus(DataModelStatus.DELETED);
        // Only A is in the target list: an added object that is present is MINOR and one that is
        // absent NONE, a deleted absent object WARN, and a modified absent object MINOR.
        assertEquals("{A=MINOR, B=NONE, C=WARN, D=MINOR}", new DbObjectsDeltaAnalysis()
                .analyze(Map.of("A", added, "B", added, "C", deleted, "D", modified), List.of("A")).entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue().getViolationType()).collect(Collectors.joining(", ", "{", "}")));
    }

    @Test
    void preDeltaScriptsRunStatementByStatementAndAFailedOneIsRecorded(@TempDir Path dir) throws Exception {
        TestSupport.loadExample(dir);
        Database target = new OracleDatabase("ECKERNEL_DEMO", "demo", "localhost:1521/ECTARGET");
        Path scripts = Files.createDirectories(dir.resolve("DataMigration/pre_delta"));
        // b.sql holds a comment line, a statement spread over two lines and a failing statement;
        // a.sql holds a block closed by a slash line and a last statement without a semicolon.
        Files.writeString(scripts.resolve("b.sql"), "-- second\nUPDATE WELL\n   SET STATUS = 'CLOSED';\nUPDATE NO_TABLE SET X = 1;\n");
        Files.writeString(scripts.resolve("a.sql"), "BEGIN\n    NULL;\nEND;\n/\nUPDATE WELL SET STATUS = 'OPEN';");
        DataModelStepProducerContext context = new DataModelStepProducerContext(null, null, dir.toString());

        // Steps come out one per statement, a.sql before b.sql.
        List<DataModelDeltaExecutionStepContext> steps = new PreDeltaDeploymentStepProducer(context).getSteps();
        for (DataModelDeltaExecutionStepContext step : steps) {
            // A failure is marked on its step and the later steps still run.
            new DataModelDeltaStepExecutor(target).execute(step);
        }

        List<String> done = new ArrayList<>();
        steps.forEach(step -> done.add(step.getStatement() + (step.hasFailed() ? " FAILED" : "")));
        // The block keeps its inner semicolons and loses the slash, plain statements lose their
        // trailing semicolon, the comment line is dropped and line breaks inside a statement are
        // kept.
        assertEquals(List.of("BEGIN\n    NULL;\nEND;", "UPDATE WELL SET STATUS = 'OPEN'", "UPDATE WELL\n   SET STATUS = 'CLOSED'",
                "UPDATE NO_TABLE SET X = 1 FAILED"), done);
        // A file no step wrote to gives an empty list.
        assertTrue(context.getScriptBlocks(dir.resolve("none.sql").toString()).isEmpty());
        // The parameters are read from the example target's database.
        assertEquals(Map.of("TS_DATA", "USERS", "TS_INDEX", "USERS", "ROLE_READ", "ECKERNEL_DEMO_READ_ROLE", "ROLE_WRITE",
                "ECKERNEL_DEMO_WRITE_ROLE", "OPERATION", "DEMO"), new OperationalParametersProvider(target).getParameters());
    }

    /**
     * The table's grade, then the column, unique key and index grades, each list in the result's
     * own order.
     */
    private static String describe(TableViolationResult result) {
        return result.getViolationType() + " "
                + result.getColumns().stream().map(c -> c.getColumnName() + " " + c.getViolationType()).collect(Collectors.toList()) + " "
                + result.getCnstUniqueKeys().stream().map(c -> c.getName() + " " + c.getViolationType()).collect(Collectors.toList()) + " "
                + result.getIndexes().stream().map(c -> c.getIndexName() + " " + c.getViolationType()).collect(Collectors.toList());
    }

    /** Each row of a sheet below its header, its non-empty cells joined with blanks. */
    private static List<String> rows(Sheet sheet) {
        List<String> rows = new ArrayList<>();
        for (int row = 1; row < sheet.getRows(); row++) {
            rows.add(Arrays.stream(sheet.getRow(row)).map(Cell::getContents).filter(s -> !s.isEmpty()).collect(Collectors.joining(" ")));
        }
        return rows;
    }
}
