/*
 * Runs data model (DATAMODEL) and packages, views and triggers (PVT) delta creation against the
 * example databases. The written YAML is flattened by describe and names into strings that fix
 * order, statuses and types. It also checks that equal databases give no delta, that the view
 * summary workbooks are written, and that read failures are wrapped. create also loads a third
 * database, ECCOPY, from the source script, giving a copy equal to the source.
 */
package com.ec.upgrade.batch.create.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.upgrade.batch.TestSupport;
import com.ec.upgrade.batch.model.ConnectionMain;
import com.ec.upgrade.diff.CompareException;
import com.ec.upgrade.diff.DataModelCompareExecutor;
import com.ec.upgrade.diff.PackageTriggerViewCompareExecutor;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.infrastructure.OracleDatabase;
import com.ec.upgrade.infrastructure.SerializationProvider;
import com.ec.upgrade.infrastructure.YamlSerializationProvider;
import com.ec.upgrade.schema.DbObjectsDataModelSerializationProvider;
import com.ec.upgrade.schema.TableDataModelDeltaSerializationProvider;
import com.ec.upgrade.schema.dto.DbObjectDTO;
import com.ec.upgrade.schema.dto.TableDTO;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import jxl.Workbook;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import standin.LoadScript;

class DbObjectsDeltaCreationTest {

    @Test
    void dataModelDeltaNamesEachChangedTablePartAndType(@TempDir Path dir) throws Exception {
        List<String> log = create(dir, TestSupport.creationConfig(dir, "DATAMODEL"));

        Map<String, TableDTO> tables = TestSupport.readDelta(dir, "DataModelDelta.yml", new TableDataModelDeltaSerializationProvider());
        Map<String, DbObjectDTO> types = TestSupport.readDelta(dir, "DeclaredTypeDataModelDelta.yml", new DbObjectsDataModelSerializationProvider());
        // The logged total counts tables and declared types together, so the figure is the sum of
        // both delta files' sizes.
        assertTrue(log.contains("The total data model differences found are " + (tables.size() + types.size())), log.toString());
        // Parts follow describe's order: columns, then unique keys, foreign keys, checks and
        // indexes. A column reads "name status type nullable default", so "DEPTH ADDED
        // NUMBER(10,2) YES 0" is a new nullable column with default 0. A foreign key adds its
        // parent table and delete action.
        assertEquals("MODIFIED [WELL_NAME MODIFIED VARCHAR2(60) NO null, DEPTH ADDED NUMBER(10,2) YES 0,"
                + " STATUS MODIFIED VARCHAR2(10) YES 'OPEN', OLD_FLAG DELETED CHAR(1) YES null, UK_WELL_NAME ADDED [WELL_NAME],"
                + " FK_WELL_FIELD ADDED [FIELD_ID] FIELD NO_ACTION, CK_WELL_STATUS MODIFIED [STATUS],"
                + " IX_WELL_FIELD ADDED [FIELD_ID], IX_WELL_STATUS DELETED [STATUS]]", describe(tables.get("WELL")));
        // WELL's description has no primary-key part, while FACILITY's does, because its primary
        // key changed from one column to two.
        assertEquals("MODIFIED [CAPACITY MODIFIED NUMBER(12,3) YES null, PK_FACILITY MODIFIED [FAC_ID, FAC_CODE],"
                + " UK_FACILITY_CODE DELETED [FAC_CODE], IX_FACILITY_NAME MODIFIED [FAC_NAME, FAC_CODE]]", describe(tables.get("FACILITY")));
        assertEquals("ADDED [TEST_ID ADDED NUMBER(10) NO null, WELL_ID ADDED NUMBER(10) NO null, TEST_DATE ADDED DATE YES null,"
                + " RATE ADDED NUMBER YES null, PK_WELL_TEST ADDED [TEST_ID], FK_WELL_TEST_WELL ADDED [WELL_ID] WELL NO_ACTION]",
                describe(tables.get("WELL_TEST")));
        // A deleted table lists no columns or constraints.
        assertEquals("DELETED []", describe(tables.get("OLD_REPORT")));
        // A table that has not changed gets no entry.
        assertFalse(tables.containsKey("FIELD"));
        // A check constraint keeps its full search condition text.
        assertTrue(tables.get("WELL").getCnstChecks().get(0).getSearchCondition().contains("'SUSPENDED'"));
        TableDTO well = TestSupport.readDelta(dir, "DataModel/WELL.yml", new YamlSerializationProvider<TableDTO>() { });
        // The per-table file holds the whole table with every part UNDEFINED, five columns here.
        assertTrue(describe(well).startsWith("UNDEFINED [WELL_ID UNDEFINED NUMBER(10) NO null, WELL_NAME UNDEFINED VARCHAR2(60) NO null,"),
                describe(well));
        assertEquals(5, well.getColumns().size());
        assertEquals("[T_ID_LIST ADDED, T_WELL_REC MODIFIED]", names(types));
        // (?s) lets .* cross line breaks in the type's source.
        assertTrue(types.get("T_WELL_REC").getSource().matches("(?s)TYPE T_WELL_REC AS OBJECT.*WELL_NAME VARCHAR2\\(60\\).*"));
    }

    @Test
    void pvtDeltaNamesEachChangedViewPackageAndTriggerWithItsSourceText(@TempDir Path dir) throws Exception {
        List<String> log = create(dir, TestSupport.creationConfig(dir, "PVT"));

        // 9 is three views plus three packages plus three triggers, matching the lists below.
        assertTrue(log.contains("The total Packages/Views/Triggers differences found are 9"), log.toString());
        SerializationProvider<Map<String, DbObjectDTO>> provider = new DbObjectsDataModelSerializationProvider();
        Map<String, DbObjectDTO> views = TestSupport.readDelta(dir, "ViewsDataModelDelta.yml", provider);
        Map<String, DbObjectDTO> packages = TestSupport.readDelta(dir, "PackagesDataModelDelta.yml", provider);
        Map<String, DbObjectDTO> triggers = TestSupport.readDelta(dir, "TriggersDataModelDelta.yml", provider);
        assertEquals("[V_OLD_REPORT DELETED, V_WELL MODIFIED, V_WELL_TEST ADDED]", names(views));
        assertEquals("[PK_FIELD ADDED, PK_REPORT DELETED, UE_WELL MODIFIED]", names(packages));
        assertEquals("[TR_OLD_REPORT_BI DELETED, TR_WELL_BI MODIFIED, TR_WELL_TEST_BI ADDED]", names(triggers));
        assertEquals("SELECT WELL_ID, WELL_NAME, DEPTH FROM WELL", views.get("V_WELL").getSource());
        assertTrue(packages.get("UE_WELL").getSource().startsWith("PACKAGE UE_WELL AS"));
        assertTrue(packages.get("UE_WELL").getBody().matches("(?s)PACKAGE BODY UE_WELL AS.*RETURN 5000;.*"));
        // A package added without a body has a null body.
        assertNull(packages.get("PK_FIELD").getBody());
        assertTrue(triggers.get("TR_WELL_BI").getSource().matches("(?s)TRIGGER TR_WELL_BI\nBEFORE INSERT ON WELL.*'OPEN'.*"));
        // A deleted trigger carries no source text.
        assertNull(triggers.get("TR_OLD_REPORT_BI").getSource());

        // Connects with the configuration that runCreation left in place. Differences must be
        // calculated before the report is generated, and the workbooks go into the folder that
        // readDelta unzipped.
        ViewSummaryMain main = new ViewSummaryMain(new ConnectionMain().connectToDatabases());
        main.calculateDifferences();
        main.generateSummaryReport();
        Path delta = dir.resolve("delta/ExampleDelta");
        assertEquals(Set.of("View Summary"), Set.of(Workbook.getWorkbook(delta.resolve("ViewsSummaryReport.xls").toFile()).getSheetNames()));
        assertEquals(Set.of("Package Summary", "Trigger Summary"),
                Set.of(Workbook.getWorkbook(delta.resolve("PackagesTriggersSummaryReport.xls").toFile()).getSheetNames()));
    }

    @Test
    void equalSourceAndTargetGiveNoDelta(@TempDir Path dir) throws Exception {
        Properties config = TestSupport.creationConfig(dir, "DATAMODEL,PVT");
        // ECCOPY is loaded from the same script as the source, so both sides hold the same
        // objects.
        config.setProperty("TARGET_DB_URL", "localhost:1521/ECCOPY");
        List<String> log = create(dir, config);

        assertTrue(log.contains("The total data model differences found are 0"), log.toString());
        assertTrue(log.contains("The total Packages/Views/Triggers differences found are 0"), log.toString());
        assertTrue(log.contains("No delta content generated"), log.toString());
    }

    @Test
    void aFailingDictionaryReadIsACompareErrorWithItsCause(@TempDir Path dir) throws Exception {
        TestSupport.loadExample(dir);
        Database database = new OracleDatabase("ECKERNEL_DEMO", "wrong", "localhost:1521/ECSOURCE");

        // As in the configuration test, construction happens inside the lambdas and only the
        // cause's type is checked.
        for (Executable compare : new Executable[] {() -> new DataModelCompareExecutor(database, database).execute(),
                () -> new PackageTriggerViewCompareExecutor(database, database).execute()}) {
            assertTrue(assertThrows(CompareException.class, compare).getCause() instanceof SQLException);
        }
    }

    private static List<String> create(Path dir, Properties config) throws Exception {
        TestSupport.loadExample(dir);
        // Loaded on every call, whether or not the configuration points at ECCOPY.
        LoadScript.load("jdbc:oracle:thin:@//localhost:1521/ECCOPY", "ECKERNEL_DEMO", "demo", Paths.get("stubs/example/source.sql"));
        return TestSupport.runCreation(dir, config);
    }

    private static String names(Map<String, DbObjectDTO> objects) {
        List<String> names = new ArrayList<>();
        // Gives "name status" per object, for example "V_WELL MODIFIED", in the map's order.
        objects.forEach((name, object) -> names.add(name + " " + object.getStatus()));
        return names.toString();
    }

    private static String describe(TableDTO table) {
        List<String> parts = new ArrayList<>();
        table.getColumns().forEach(c -> parts.add(c.getColumnName() + " " + c.getStatus() + " " + c.getTypeName() + " " + c.getNullable()
                + " " + c.getColumnDefault()));
        // A missing primary key is skipped, but the constraint and index lists are iterated
        // directly, so they must be empty rather than null.
        if (table.getCnstPrimaryKey() != null) {
            parts.add(table.getCnstPrimaryKey().getName() + " " + table.getCnstPrimaryKey().getStatus() + " " + table.getCnstPrimaryKey().getColumns());
        }
        table.getCnstUniqueKeys().forEach(k -> parts.add(k.getName() + " " + k.getStatus() + " " + k.getColumns()));
        table.getCnstForeignKeys().forEach(k -> parts.add(k.getName() + " " + k.getStatus() + " " + k.getColumns() + " " + k.getPrimaryTable()
                + " " + k.getDeleteAction()));
        table.getCnstChecks().forEach(k -> parts.add(k.getName() + " " + k.getStatus() + " " + k.getColumns()));
        table.getIndexes().forEach(i -> parts.add(i.getIndexName() + " " + i.getStatus() + " " + i.getColumns()));
        // The table status comes first, so a deleted table reads "DELETED []".
        return table.getStatus() + " " + parts;
    }
}
