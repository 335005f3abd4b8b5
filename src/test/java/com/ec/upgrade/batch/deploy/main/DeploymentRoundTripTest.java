/*
 * Deploys a delta into the target database, then proves the target now matches it. First, the log
 * must reach "End of YML Delta Deployment" with no message starting with "Failed", and
 * CTRL_DB_VERSION must hold the delta's description. Then delta creation runs again over the
 * DATAMODEL, PVT, CLASS and CONFIGURATION parts. It must report zero differences in each part and
 * generate no delta content.
 */
package com.ec.upgrade.batch.deploy.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.upgrade.batch.TestSupport;
import com.ec.upgrade.batch.model.DeploymentConnectionModel;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeploymentRoundTripTest {

    @Test
    void theDeployedTargetHoldsWhatTheDeltaCarried(@TempDir Path dir) throws Exception {
        DeploymentConnectionModel model = TestSupport.deploymentModel(dir);
        List<String> log = TestSupport.captureLog();

        new DeployMain(model).deploy();

        assertTrue(log.contains("End of YML Delta Deployment"), log.toString());
        assertTrue(log.stream().noneMatch(m -> m.startsWith("Failed")), log.toString());
        try (Statement s = model.getTarget().getDatabase().getConnection().createStatement();
                ResultSet rs = s.executeQuery("SELECT DESCRIPTION FROM CTRL_DB_VERSION")) {
            rs.next();
            assertEquals("ExampleDelta", rs.getString(1));
        }

        Properties config = TestSupport.creationConfig(dir, "DATAMODEL,PVT,CLASS,CONFIGURATION");
        // The repeat creation is given its own DELTA_PATH, dir/again, apart from the delta just
        // deployed.
        config.setProperty("DELTA_PATH", dir.resolve("again").toString());
        log = TestSupport.runCreation(dir, config);

        for (String part : new String[] {"data model", "Packages/Views/Triggers", "Class configurations"}) {
            assertTrue(log.contains("The total " + part + " differences found are 0"), log.toString());
        }
        assertTrue(log.contains("No delta content generated"), log.toString());
    }
}
