package com.ec.upgrade.batch.model;

/**
 * Property keys read by ConfigMetaInfo, plus config file names and the default module.
 */
public class ConfigConstants {
    /**
     * Parameter Indicating Target DB User
     */
    public static final String TARGET_DB_USER = "TARGET_DB_USER";

    /**
     * Parameter Indicating Target DB Password
     */
    public static final String TARGET_DB_PASSWORD = "TARGET_DB_PASSWORD";

    /**
     * Parameter Indicating Target DB Url
     */
    public static final String TARGET_DB_URL = "TARGET_DB_URL";

    /**
     * Parameter Indicating Delta File Path
     */
    public static final String DELTA_PATH = "DELTA_PATH";

    /**
     * Parameter Indicating Delta Folder Name
     */
    public static final String DELTA_FOLDER_NAME = "DELTA_FOLDER_NAME";

    /**
     * String constants which holds the Comma
     */
    public static final String COMMA_SEPERATOR = ",";

    /**
     * Key value of Datamodel in HashMap.
     */
    public static final String DATAMODEL = "DATAMODEL";

    /**
     * Key value of PVT in HashMap.
     */
    public static final String PVT = "PVT";

    /**
     * Key value of CLASS in HashMap.
     */
    public static final String CLASS = "CLASS";

    /**
     * Key value of CONFIGURATION in HashMap.
     */
    public static final String CONFIGURATION = "CONFIGURATION";

    /**
     * Key value to get mode from property file
     */
    public static final String MODE = "MODE";

    public static final String VIOLATION_SUMMARY_REPORT_NAME = "ViolationSummaryReport.xls";

    public static final String CONFIG_VIOLATION_SUMMARY_REPORT_NAME = "ConfigViolationSummaryReport.xls";

    public static final String ENERGYX_PASSWORD = "ENERGYX_PASSWORD";

    public static final String REPORTING_PASSWORD = "REPORTING_PASSWORD";

    public static final String TRANSFER_PASSWORD = "TRANSFER_PASSWORD";

    /**
     * setHeadlessMode maps this value to DELTA_CREATION_CONFIG, and populateInformation switches
     * on it exactly as written.
     */
    public static final String HEADLESS_DELTA_CREATION_MODE = "DELTA_CREATION_MODE";

    public static final String HEADLESS_DELTA_DEPLOYMENT_MODE = "DELTA_DEPLOYMENT_MODE";
    
    /**
     * Loaded from the classpath once this headless mode has been set.
     */
    public static final String DELTA_CREATION_CONFIG = "deltaCreationConfig.properties";

    public static final String DELTA_DEPLOYEMNT_CONFIG = "deploymentConfig.properties";
    
    public static final String SOURCE_DB_USER = "SOURCE_DB_USER";

    public static final String SOURCE_DB_PASSWORD = "SOURCE_DB_PASSWORD";

    public static final String SOURCE_DB_URL = "SOURCE_DB_URL";
    
    public static final String DB_OBJECTS = "DB_OBJECTS";
    
    public static final String DM_REPO_PATH = "DM_REPO_PATH";
    /**
     * A comma-separated list of data migration release folders; it may be empty.
     */
    public static final String DM_RELEASES = "DM_RELEASES";
    
    public static final String DM_MODULE_SELECTED = "DM_MODULE_SELECTED";
    /**
     * Returned by ConfigMetaInfo.getDmModuleSelected whatever the configuration says.
     */
    public static final String DM_DEFAULT_MODULE = "ECDM";
}
