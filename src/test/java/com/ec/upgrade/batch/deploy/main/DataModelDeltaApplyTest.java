/*
 * Runs the data-model part of deployment on two small databases loaded from the SOURCE and TARGET
 * scripts. The first test creates a delta between them, edits the target by hand, then fetches
 * delta and target, builds a step context, applies the steps, drops columns and tables last, and
 * compares the result with the source. The second test runs a pre-upgrade script twice to show how
 * UpgradeConstants.DEPLOY_ANALYSIS_FLAG, a static field, decides between recording and skipping a
 * failed statement. load, connect and row are the shared setup and readback helpers.
 */
package com.ec.upgrade.batch.deploy.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.upgrade.batch.TestSupport;
import com.ec.upgrade.batch.deployment.model.DataModelAnalysisModel;
import com.ec.upgrade.batch.deployment.model.PackageTriggerViewAnalysisModel;
import com.ec.upgrade.batch.model.ConnectionMain;
import com.ec.upgrade.batch.model.DeploymentConnectionModel;
import com.ec.upgrade.commons.UpgradeConstants;
import com.ec.upgrade.deploy.DataModelDeltaStepExecutor;
import com.ec.upgrade.deploy.DataModelStepProducerContext;
import com.ec.upgrade.deploy.DropTableColumnDeltaStepProducer;
import com.ec.upgrade.deploy.DropTableDeltaStepProducer;
import com.ec.upgrade.deploy.PreUpgradeDeltaStepProducer;
import com.ec.upgrade.diff.DataModelCompareExecutor;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.infrastructure.OracleDatabase;
import com.ec.upgrade.schema.dto.DbObjectType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.LoadScript;

class DataModelDeltaApplyTest {

    /**
     * The version 2 side: A gains KIND, FLAG and B_ID, makes CODE a NOT NULL VARCHAR2(20), widens
     * AMOUNT to NUMBER(12,3) with a default, moves its primary key to (ID, CODE) and gets new
     * unique, check, index and foreign key definitions; B exists only here.
     */
    private static final String SOURCE = """
            CREATE TABLE CTRL_DB_VERSION (DESCRIPTION VARCHAR2(240));
            INSERT INTO CTRL_DB_VERSION (DESCRIPTION) VALUES ('2');
            CREATE TABLE B (
                ID NUMBER(10) NOT NULL,
                NOTE VARCHAR2(60) DEFAULT 'none' NOT NULL,
                CONSTRAINT PK_B PRIMARY KEY (ID),
                CONSTRAINT UK_B_NOTE UNIQUE (NOTE),
                CONSTRAINT CK_B_ID CHECK (ID > 0)
            );
            CREATE INDEX IX_B_NOTE ON B (NOTE, ID);
            CREATE TABLE A (
                ID NUMBER(10) NOT NULL,
                CODE VARCHAR2(20) NOT NULL,
                AMOUNT NUMBER(12,3) DEFAULT 1,
                KIND VARCHAR2(10) NOT NULL,
                FLAG CHAR(1) DEFAULT 'Y' NOT NULL,
                B_ID NUMBER(10),
                CONSTRAINT PK_A PRIMARY KEY (ID, CODE),
                CONSTRAINT UK_A_CODE UNIQUE (CODE),
                CONSTRAINT CK_A_AMOUNT CHECK (AMOUNT >= 0),
                CONSTRAINT CK_A_KIND CHECK (KIND IN ('X', 'Y')),
                CONSTRAINT FK_A_B FOREIGN KEY (B_ID) REFERENCES B ON DELETE SET NULL
            );
            CREATE INDEX IX_A_CODE ON A (CODE, AMOUNT);
            """;

    /**
     * The version 1 side: A has OLD with its own unique key, check and index, and holds one row
     * that must survive the run; C and D exist only here, and D has no key, so the second test can
     * insert the same ID twice.
     */
    private static final String TARGET = """
            CREATE TABLE CTRL_DB_VERSION (DESCRIPTION VARCHAR2(240));
            INSERT INTO CTRL_DB_VERSION (DESCRIPTION) VALUES ('1');
            CREATE TABLE A (
                ID NUMBER(10) NOT NULL,
                CODE VARCHAR2(10) DEFAULT 'c',
                AMOUNT NUMBER(10,2),
                OLD VARCHAR2(5) NOT NULL,
                CONSTRAINT PK_A PRIMARY KEY (ID),
                CONSTRAINT UK_A_OLD UNIQUE (OLD),
                CONSTRAINT CK_A_AMOUNT CHECK (AMOUNT > 0),
                CONSTRAINT CK_A_OLD CHECK (OLD <> 'Z')
            );
            CREATE INDEX IX_A_CODE ON A (CODE);
            CREATE INDEX IX_A_OLD ON A (OLD, ID);
            CREATE TABLE C (ID NUMBER(10) NOT NULL, CONSTRAINT PK_C PRIMARY KEY (ID));
            CREATE TABLE D (ID NUMBER(10) NOT NULL);
            INSERT INTO A (ID, CODE, AMOUNT, OLD) VALUES (1, 'C1', 2.5, 'O');
            """;

    /**
     * Each kind of table change, applied by the data model steps (with the data migration scripts
     * of their phases) to a target that was changed by hand after the delta was made, gives the
     * target the source's tables and keeps its rows.
     */
    @Test
    void dataModelStepsGiveTheTargetTheSourceTables(@TempDir Path dir) throws Exception {
        load(dir);
        // The script sits under dm/R1/ECDM/post_add_column so that creation with DM_REPO_PATH and
        // DM_RELEASES set to R1 packs it into the delta; it fills KIND on the existing row, which
        // the source declares NOT NULL and the final row check expects as X.
        Path script = dir.resolve("dm/R1/ECDM/post_add_column/a_kind.sql");
        Files.createDirectories(script.getParent());
        Files.writeString(script, "UPDATE A SET KIND = 'X' WHERE KIND IS NULL;\n");
        Properties config = TestSupport.creationConfig(dir, "DATAMODEL");
        config.setProperty("DM_REPO_PATH", dir.resolve("dm").toString());
        config.setProperty("DM_RELEASES", "R1");
        // Creation runs in DATAMODEL mode against the freshly loaded databases, and the delta is
        // unzipped before connect reads it.
        TestSupport.runCreation(dir, config);
        TestSupport.unzipDelta(dir);
        DeploymentConnectionModel model = connect(dir);
        Database target = model.getTarget().getDatabase();
        // The intent switch: a column to add that the target has now, a table to drop that it lacks.
        target.executeUpdate("ALTER TABLE A ADD KIND VARCHAR2(10)");
        target.executeUpdate("DROP TABLE C");
        // Capture starts here, so only messages from the steps below are checked.
        List<String> log = TestSupport.captureLog();

        DeltaUtils deltaUtils = new DeltaUtils(model);
        DataModelDelta dataModelDelta = new DataModelDelta(deltaUtils);
        DataModelAnalysisModel analysis = new DataModelAnalysisModel();
        // Both fetches run before buildContext, which builds the context from the analysis model
        // they filled.
        dataModelDelta.fetchDataModelDelta(model, analysis);
        dataModelDelta.fetchTargetDataModel(model, analysis);
        DataModelStepProducerContext context = dataModelDelta.buildContext(model, analysis);
        DataModelDeltaStepExecutor executor = new DataModelDeltaStepExecutor(target);
        dataModelDelta.applyDataModelDelta(context, executor, new PackageTriggerViewAnalysisModel());
        // Column drops and then table drops run after the apply call, as separate producers on the
        // same executor; the false argument is passed as it stands.
        deltaUtils.executeDataModelDeltaSteps(executor, new DropTableColumnDeltaStepProducer(context, false));
        deltaUtils.executeDataModelDeltaSteps(executor, new DropTableDeltaStepProducer(context, false));

        assertFalse(log.stream().anyMatch(m -> m.startsWith("Failed")), log.toString());
        assertTrue(log.contains("Success: Running post_add_column/a_kind.sql, statement 1 of 1"), log.toString());
        Database source = new OracleDatabase("ECKERNEL_DEMO", "demo", "localhost:1521/ECSOURCE");
        // Only TABLE differences are kept; an empty list means every table now matches the source.
        assertEquals("[]", new DataModelCompareExecutor(source, target).execute().stream()
                .filter(d -> d.getType() == DbObjectType.TABLE).map(d -> d.getName() + " " + d.getStatus()).toList().toString());
        // The row kept its ID and CODE, AMOUNT 2.5 fits the wider NUMBER(12,3), KIND came from the
        // migration script and FLAG holds the source default Y.
        assertEquals("1 C1 2.5 X Y", row(target, "SELECT ID, CODE, AMOUNT, KIND, FLAG FROM A"));
    }

    /**
     * With the analysis flag on, a failing step is recorded in Utilities/deployment_analysis.sql and
     * the others run; with it off, the recorded step is skipped and the others run again.
     */
    @Test
    void failingStepsAreRecordedWithTheFlagOnAndSkippedWithItOff(@TempDir Path dir) throws Exception {
        load(dir);
        DeploymentConnectionModel model = connect(dir);
        // No delta is created here; the script goes straight into the package path's
        // DataMigration/pre_upgrade, and of its two statements the first fails and the second
        // inserts one row into D.
        Path script = Paths.get(model.getPackagePath(), "DataMigration/pre_upgrade/x.sql");
        Files.createDirectories(script.getParent());
        // Utilities is created for deployment_analysis.sql, the file the failed statement is
        // recorded in and read back from below.
        Files.createDirectories(Paths.get(model.getPackagePath(), "Utilities"));
        Files.writeString(script, "UPDATE NO_SUCH_TABLE SET X = 1;\nINSERT INTO D (ID) VALUES (1);\n");
        Database target = model.getTarget().getDatabase();
        // The context carries only the package path; the other two arguments are null.
        DataModelStepProducerContext context = new DataModelStepProducerContext(null, null, model.getPackagePath());
        DataModelDeltaStepExecutor executor = new DataModelDeltaStepExecutor(target);
        List<String> log = TestSupport.captureLog();

        try {
            // With the flag on, statement 1 of 2 fails and is recorded while statement 2 still
            // runs, so D holds one row after this call.
            UpgradeConstants.DEPLOY_ANALYSIS_FLAG = true;
            new DeltaUtils(model).executeDataModelDeltaSteps(executor, new PreUpgradeDeltaStepProducer(context));
            assertEquals(List.of("UPDATE NO_SUCH_TABLE SET X = 1"),
                    context.getScriptBlocks(Paths.get(model.getPackagePath(), "Utilities/deployment_analysis.sql").toString()));
            assertTrue(log.contains("Failed: Running pre_upgrade/x.sql, statement 1 of 2"), log.toString());
            // With the flag off, the second run skips the recorded statement and runs the insert
            // again, so D ends with 2 rows.
            UpgradeConstants.DEPLOY_ANALYSIS_FLAG = false;
            log.clear();
            new DeltaUtils(model).executeDataModelDeltaSteps(executor, new PreUpgradeDeltaStepProducer(context));
        } finally {
            // The flag is static, so it is reset here even when an assertion fails, leaving it off
            // for any later test.
            UpgradeConstants.DEPLOY_ANALYSIS_FLAG = false;
        }
        assertFalse(log.stream().anyMatch(m -> m.startsWith("Failed")), log.toString());
        assertTrue(log.stream().anyMatch(m -> m.startsWith("Success: Skipped")), log.toString());
        assertEquals("2", row(target, "SELECT COUNT(*) FROM D"));
    }

    /** Loads the two databases of this test as the example's source and target. */
    private static void load(Path dir) throws Exception {
        System.setProperty("standin.dir", dir.resolve("db").toString());
        Files.writeString(dir.resolve("source.sql"), SOURCE);
        Files.writeString(dir.resolve("target.sql"), TARGET);
        // Both databases use the same schema user and password and differ only in their URLs.
        LoadScript.load(TestSupport.SOURCE_URL, "ECKERNEL_DEMO", "demo", dir.resolve("source.sql"));
        LoadScript.load(TestSupport.TARGET_URL, "ECKERNEL_DEMO", "demo", dir.resolve("target.sql"));
    }

    /** Connects to the target for deploying dir/delta/ExampleDelta, as the program does. */
    private static DeploymentConnectionModel connect(Path dir) throws Exception {
        // The base config gets a password for each of the three users and is saved for
        // DELTA_DEPLOYMENT_MODE, which connectToDatabases then reads.
        Properties config = TestSupport.creationConfig(dir, "");
        for (String user : new String[] {"ENERGYX", "REPORTING", "TRANSFER"}) {
            config.setProperty(user + "_PASSWORD", "demo");
        }
        TestSupport.useConfig(dir, "DELTA_DEPLOYMENT_MODE", config);
        return new ConnectionMain().connectToDatabases(true);
    }

    /** The first row of the query, its values joined by blanks. */
    private static String row(Database database, String query) throws Exception {
        // The statement and result set are closed here; the database's connection is left open.
        try (Statement s = database.getConnection().createStatement(); ResultSet rs = s.executeQuery(query)) {
            // The result of next is not checked, so the query must return at least one row.
            rs.next();
            // The first value seeds the builder and must not be NULL, while later NULLs are
            // appended as the text null; SELECT COUNT(*) FROM D after the second test gives 2.
            StringBuilder row = new StringBuilder(rs.getString(1));
            for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                row.append(' ').append(rs.getString(i));
            }
            return row.toString();
        }
    }
}
