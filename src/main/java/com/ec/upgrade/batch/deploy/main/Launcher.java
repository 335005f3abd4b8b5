/*
 * Entry point of the headless tool. It installs the file logger factory and the log4j settings,
 * then picks a headless mode from the first command-line argument. It records that mode in
 * ConfigMetaInfo and runs either delta creation or delta deployment.
 */
package com.ec.upgrade.batch.deploy.main;

import com.ec.upgrade.batch.create.main.DeltaCreationApplicationMain;
import com.ec.upgrade.batch.logging.FileLoggerFactory;
import com.ec.upgrade.batch.model.ConfigMetaInfo;
import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;
import com.ec.upgrade.logging.LoggerFactory;

import org.apache.log4j.PropertyConfigurator;

public class Launcher {

    private static final ILogger LOGGER = LoggerFactory.getLogger(Launcher.class);

    static {
        // Runs once when the class loads, before main; log4j reads "log4j.properties" as a file
        // path relative to the working directory.
        LoggerFactory.setFactory(new FileLoggerFactory());
        PropertyConfigurator.configure("log4j.properties");
    }

    public static void main(String[] args) throws Exception {

        String option = "";

        LOGGER.log(LogType.INFO, "The current version of headless Tool is 5.0.0");

        // Only the first argument matters, compared ignoring case: "delta_creation" selects
        // creation, while any other value, such as "DEPLOY", or no argument at all selects
        // deployment.
        if (args != null && args.length > 0) {

            option = args[0];

            if ("DELTA_CREATION".equalsIgnoreCase(option)) {

                // The mode is recorded in the shared configuration before the chosen application's
                // execute runs.
                ConfigMetaInfo.setHeadlessMode("DELTA_CREATION_MODE");

                LOGGER.log(LogType.INFO, "As argument value " + option + " is matching to \"" + "DELTA_CREATION" + "\". The Headless Mode selected is " + "DELTA_CREATION_MODE");

                new DeltaCreationApplicationMain().execute();

                LOGGER.log(LogType.INFO, "The tool is shutting down in Delta Creation mode...");

            } else {

                ConfigMetaInfo.setHeadlessMode("DELTA_DEPLOYMENT_MODE");

                LOGGER.log(LogType.INFO, "As argument value " + option + "is not matching to \"" + "DELTA_CREATION" + "\". The Headless Mode selected is " + "DELTA_DEPLOYMENT_MODE");

                new DeploymentApplicationMain().execute();

                LOGGER.log(LogType.INFO, "The tool is shutting down in Delta Deployment mode...");

            }
        } else {

            ConfigMetaInfo.setHeadlessMode("DELTA_DEPLOYMENT_MODE");

            LOGGER.log(LogType.INFO, "The Headless Mode selected is " + "DELTA_DEPLOYMENT_MODE");

            new DeploymentApplicationMain().execute();

            LOGGER.log(LogType.INFO, "The tool is shutting down in Delta Deployment mode...");
        }
    }

}
