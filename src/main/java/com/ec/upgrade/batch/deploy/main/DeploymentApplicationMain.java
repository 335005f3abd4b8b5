/*
 * Runs the headless delta deployment. It connects to the target database, checks the license mode
 * and the deploy feature, validates the delta package named by the shared configuration, and then
 * hands off to DeployMain. The static deployMain is created in execute before validateDelta runs,
 * because validation writes the delta's source and target database versions into it and deploy
 * later uses it. Any exception escaping this flow is logged as fatal and swallowed, so callers get
 * no error signal beyond the log.
 */
package com.ec.upgrade.batch.deploy.main;

import com.ec.upgrade.batch.model.ConfigMetaInfo;
import com.ec.upgrade.batch.model.ConnectionMain;
import com.ec.upgrade.batch.model.DeploymentConnectionModel;
import com.ec.upgrade.util.TimeConverter;
import com.ec.upgrade.deploy.DeltaPackageUtilityMethods;
import com.ec.upgrade.licensing.DeltaAssetManager;
import com.ec.upgrade.licensing.LicenseQuery;
import com.ec.upgrade.licensing.ToolFeature;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * Class is used for Delta application
 *
 * The main class
 */
public class DeploymentApplicationMain {

    private static final ILogger LOGGER = LoggerFactory.getLogger(DeploymentApplicationMain.class);

    /**
     * Shared configuration singleton that supplies the delta path, the delta folder name and the
     * target user read during validation.
     */
    private static ConfigMetaInfo configMetaInfo = ConfigMetaInfo.getInstance();

    /**
     * License feature used by the operations filter when the delta allows any operation; execute
     * checks the same feature through its constant directly.
     */
    private static ToolFeature upgrade_deploy = ToolFeature.UPGD_DEPLOY;

    /**
     * Assigned in execute after a successful connection; validateDelta and deploy both assume it
     * is non-null.
     */
    static DeployMain deployMain;

    public void execute() {

        try {

            LicenseQuery qObject = new LicenseQuery();

            // The connection is attempted before any license check, so an unreachable database
            // stops the run even when the license is invalid.
            DeploymentConnectionModel connectionModel = connectToDb();

            if (connectionModel == null) {
                LOGGER.log(LogType.ERROR, "Could not connect to the database. Validate target connection to proceed further.");
                return;
            }

            deployMain = new DeployMain(connectionModel);

            // Only upgrade mode with the deploy feature leads to a deployment; configuration mode
            // and an unrecognised license only log an error and return.
            if (qObject.isUpgradeModeEnabled()) {

                if (qObject.isFeatureEnabled(ToolFeature.UPGD_DEPLOY)) {

                    LOGGER.log(LogType.INFO, String.format("This copy of tool is licensed to %s", qObject.getLicenseOwnerInfo()));

                    LOGGER.log(LogType.INFO, "The tool is launched in headless mode.");

                    // A failed validation has already logged its reason, so execute just stops
                    // without deploying.
                    if (!validateDelta(qObject)) {
                        return;
                    }

                    deploy();

                    LOGGER.log(LogType.INFO, "The tool is shutting down...");

                } else {

                    LOGGER.log(LogType.ERROR, "Only Upgrade Deploy Mode applicable in Headless Deployment.");

                    return;
                }
            } else if (qObject.isConfigurationModeEnabled()) {

                LOGGER.log(LogType.ERROR, "Configuration Mode not applicable in Headless Deployment.");

            } else {

                LOGGER.log(LogType.ERROR, "Invalid license found.\nPlease check the device address.");

                return;
            }

        }  catch (Exception e) {

            LOGGER.log(LogType.FATAL, "Unexpected error occurred ", e);

        }
    }

    private static void deploy() {
        deployMain.deploy();
    }

    /**
     * execute treats a null model from this call as a failed connection and stops.
     */
    private static DeploymentConnectionModel connectToDb() {

        ConnectionMain connectionMain = new ConnectionMain();

        return connectionMain.connectToDatabases(true);

    }

    /**
     * Returns true only when all of these hold: the delta folder exists, and its checksum
     * properties validate. The properties must name a package type, operations, both database
     * versions and a tool version. The package must not be a configuration package, and the target
     * user must pass the operations rule below. Each failure logs its reason and returns false.
     */
    private static boolean validateDelta(final LicenseQuery query) {

        Properties props = null;

        LOGGER.log(LogType.INFO, "Validating delta location and folder");


        if (StringUtils.isBlank(Paths.get(configMetaInfo.getDeltaPath(), configMetaInfo.getDeltaFolderName()).toString())) {
            LOGGER.log(LogType.ERROR, "Provide valid delta path to proceed.");
            return false;
        }

        if (!DeltaPackageUtilityMethods.hasDelta(Paths.get(configMetaInfo.getDeltaPath(), configMetaInfo.getDeltaFolderName()).toString())) {
            LOGGER.log(LogType.ERROR, "Provide valid delta path to proceed further.");
            return false;
        }

        LOGGER.log(LogType.INFO, "Validating delta content");

        long startTime = System.currentTimeMillis();

        DeltaAssetManager mgr = new DeltaAssetManager(Paths.get(configMetaInfo.getDeltaPath(), configMetaInfo.getDeltaFolderName()).toString());

        // The manager's validate result is the delta's checksum properties; null or empty means
        // the content failed validation.
        props = mgr.validate();

        long totalTime = System.currentTimeMillis() - startTime;

        LOGGER.log(LogType.INFO, "Total time for validating delta is:  " + TimeConverter.convert(totalTime));

        if (props == null || props.isEmpty()) {

            LOGGER.log(LogType.FATAL, "Provided delta is not valid.");
            return false;
        }

        // Missing keys default to empty strings, so the blank checks below catch both absent and
        // empty values.
        String packageType = props.getProperty("PACKAGE_TYPE", "");

        String deltaOperations = props.getProperty("OPERATIONS", "");
        String srcDBVersion = props.getProperty("SOURCE_DB_VERSION", "");
        String targetDBVersion = props.getProperty("TARGET_DB_VERSION", "");
        String upgradeToolVersion = props.getProperty("UCMT_VERSION", "");

        if (StringUtils.isBlank(packageType) || StringUtils.isBlank(deltaOperations)) {
            LOGGER.log(LogType.FATAL, "Provided delta is not valid due to deltaOperations or packageType not exist in checksum.");
            return false;
        }

        if (StringUtils.isBlank(srcDBVersion) || StringUtils.isBlank(targetDBVersion)) {
            LOGGER.log(LogType.FATAL, "Provided delta is not valid due to Sourec EC DB version or Target EC DB version not exist in checksum.");
            return false;
        }

        if (StringUtils.isBlank(upgradeToolVersion)) {
            LOGGER.log(LogType.FATAL, "Provided delta is not valid. Expected Upgrade Tool version/Headless version as 4.0.0 but found empty.");
            return false;
        }

        // The versions are stored on deployMain before the package type check, so they stay set
        // even if validation fails just after.
        deployMain.setSourceDBVersion(srcDBVersion);
        deployMain.setTargetDBVersion(targetDBVersion);

        LOGGER.log(LogType.INFO, "Source EC DB version for delta is:  " + srcDBVersion);
        LOGGER.log(LogType.INFO, "Target EC DB version for delta is:  " + targetDBVersion);

        if (StringUtils.equalsIgnoreCase(packageType, DeltaPackageType.CONFIGURATION.getCode())) {

            LOGGER.log(LogType.FATAL, "Configuration delta package cannot be applied in upgrade mode.");

            return false;

        }

        // The target user drives the operations check; every "ECKERNEL_" occurrence is removed in
        // both branches before comparing, so ECKERNEL_ABC becomes ABC.
        final String user = configMetaInfo.getTargetUser();

        // When the delta's operations are this placeholder or ANY, case ignored, the license's
        // operations filter decides; otherwise only the list inside the delta decides.
        if (StringUtils.equalsIgnoreCase(deltaOperations, "$_UT_LICENSE_OPERATIONS_$") || StringUtils.equalsIgnoreCase(deltaOperations, "ANY")) {

            LicenseQuery.FilterResult r = query.asFeature(upgrade_deploy)
                    .operations()
                    .apply(new ArrayList<String>() {
                        {
                            add(user.replace("ECKERNEL_", StringUtils.EMPTY));
                        }
                    });

            // A null filter result or any excluded entry means the stripped user is not accepted
            // by the license's operations.
            if (r == null || !r.getExclusion().isEmpty()) {

                LOGGER.log(LogType.FATAL, "Provided database connection is not supported.");

                return false;
            }

            return true;

        } else {

            // Splits on exact commas without trimming: "ABC,DEF" gives ABC and DEF, while "ABC,
            // DEF" gives " DEF", which does not match DEF.
            String[] operations = StringUtils.splitByWholeSeparator(deltaOperations, ","); // return an array of operations present in checksum

            String tempUser = user.replace("ECKERNEL_", StringUtils.EMPTY);

            boolean flag = false;

            // Passes when any listed operation equals the stripped user ignoring case; with user
            // ECKERNEL_def and list "ABC,DEF", the second entry matches.
            for (String ops : operations) {

                if (StringUtils.equalsIgnoreCase(ops, tempUser)) {

                    flag = true;

                    break;
                }
            }

            if (!flag) {
                LOGGER.log(LogType.FATAL, "Provided delta is not valid due to unsupported/invalid license operation.");
                return false;
            } else {
                return true;
            }
        }

    }

}
