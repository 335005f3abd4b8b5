/*
 * Drives ConnectionMain.connectToDatabases against the example databases and checks the log it
 * leaves. The helper connect loads the example, writes a DELTA_CREATION_MODE config and captures
 * the log before connecting, so every test starts from the same state. The refusal tests change
 * one setting: a wrong target password, or a target URL equal to the source. Other tests check the
 * logged versions, that the mode name matches in any letter case, and that connection models
 * compare without regard to case.
 */
package com.ec.upgrade.batch.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.upgrade.batch.TestSupport;
import com.ec.upgrade.batch.create.main.ConnectionModelMain;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectionMainTest {

    private List<String> connect(Path dir, Properties config) throws Exception {
        TestSupport.loadExample(dir);
        TestSupport.useConfig(dir, "DELTA_CREATION_MODE", config);
        List<String> log = TestSupport.captureLog();
        ConnectionModelMain model = new ConnectionMain().connectToDatabases();
        // Ties the result to the log: a model must come back exactly when no message starts with
        // "Provide" or "Source and target". For example, a wrong target password logs a "Provide"
        // message, so the left side is false and the model must be null.
        assertEquals(log.stream().noneMatch(m -> m.startsWith("Provide") || m.startsWith("Source and target")), model != null);
        return log;
    }

    @Test
    void connectsToSourceAndTargetWithTheirVersions(@TempDir Path dir) throws Exception {
        List<String> log = connect(dir, TestSupport.creationConfig(dir, "DATAMODEL"));

        assertTrue(log.stream().anyMatch(m -> m.endsWith("version = 12.1, user = ECKERNEL_DEMO, url = localhost:1521/ECSOURCE")), log.toString());
        assertTrue(log.stream().anyMatch(m -> m.endsWith("version = 12.0, user = ECKERNEL_DEMO, url = localhost:1521/ECTARGET")), log.toString());
    }

    @Test
    void readsItsModeInAnyLetterCaseAndComparesConnectionsSo(@TempDir Path dir) throws Exception {
        TestSupport.useConfig(dir, "Delta_Creation_Mode", TestSupport.creationConfig(dir, "DATAMODEL"));

        assertEquals("ECKERNEL_DEMO", ConfigMetaInfo.getInstance().getSourceUser());
        // The two models differ only in the letter case of user and URL, yet the set keeps one, so
        // equals and hashCode both ignore that case; the passwords match, so this proves nothing
        // about them.
        assertEquals(1, new HashSet<>(List.of(new DbConnectionModel("ECKERNEL_DEMO", "demo", "localhost:1521/ECSOURCE"),
                new DbConnectionModel("eckernel_demo", "demo", "LOCALHOST:1521/ecsource"))).size());
    }

    @Test
    void refusesAWrongTargetPassword(@TempDir Path dir) throws Exception {
        Properties config = TestSupport.creationConfig(dir, "DATAMODEL");
        config.setProperty("TARGET_DB_PASSWORD", "wrong");

        List<String> log = connect(dir, config);

        assertTrue(log.contains("Provide valid target database connection details"), log.toString());
    }

    @Test
    void refusesATargetThatIsTheSource(@TempDir Path dir) throws Exception {
        Properties config = TestSupport.creationConfig(dir, "DATAMODEL");
        config.setProperty("TARGET_DB_URL", "localhost:1521/ECSOURCE");

        List<String> log = connect(dir, config);

        assertTrue(log.contains("Source and target connection can not be same."), log.toString());
    }
}
