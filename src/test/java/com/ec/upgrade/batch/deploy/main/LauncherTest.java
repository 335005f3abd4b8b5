/*
 * Runs Launcher.main in both of its modes and judges each run only by the captured log. Delta
 * creation runs with the argument "delta_creation" under a DELTA_CREATION_MODE config that has a
 * source password but no source user. It must log the tool version and report the missing user.
 * Deployment runs with no arguments under a DELTA_DEPLOYMENT_MODE config. It must log the target's
 * version, user and URL, then stop at the licence check.
 */
package com.ec.upgrade.batch.deploy.main;

import static org.junit.jupiter.api.Assertions.assertFalse;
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

    @Test
    void deploymentConnectsToTheTargetAndStopsAtTheLicenceCheck(@TempDir Path dir) throws Exception {
        TestSupport.loadExample(dir);
        Properties config = TestSupport.creationConfig(dir, "");
        config.setProperty("ENERGYX_PASSWORD", "demo");
        config.setProperty("REPORTING_PASSWORD", "demo");
        config.setProperty("TRANSFER_PASSWORD", "demo");
        TestSupport.useConfig(dir, "DELTA_DEPLOYMENT_MODE", config);
        List<String> log = TestSupport.captureLog();

        Launcher.main(new String[0]);

        assertTrue(log.stream().anyMatch(m -> m.endsWith("version = 12.0, user = ECKERNEL_DEMO, url = localhost:1521/ECTARGET")), log.toString());
        assertTrue(log.contains("Invalid license found.\nPlease check the device address."), log.toString());
        // If this message is absent, the run ended at the licence failure and never reached
        // validation of the delta folder.
        assertFalse(log.contains("Validating delta location and folder"), log.toString());
    }
}
