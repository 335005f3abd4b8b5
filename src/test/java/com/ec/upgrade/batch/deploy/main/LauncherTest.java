package com.ec.upgrade.batch.deploy.main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.upgrade.batch.TestSupport;

import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LauncherTest {

    @Test
    void deltaCreationLogsItsVersionAndAMissingSourceUser(@TempDir Path dir) throws Exception {
        Properties config = new Properties();
        config.setProperty("SOURCE_DB_PASSWORD", "demo");
        TestSupport.useConfig(dir, "DELTA_CREATION_MODE", config);
        List<String> log = TestSupport.captureLog();

        Launcher.main(new String[] {"delta_creation"});

        assertTrue(log.contains("The current version of headless Tool is 5.0.0"), log.toString());
        assertTrue(log.stream().anyMatch(m -> m.contains("Source database user is not provided.")), log.toString());
    }
}
