package com.ec.upgrade.batch.model;

import com.ec.upgrade.deploy.model.DeployModeStatus;
import com.ec.upgrade.ecconfig.PropertyUtilGeneric;

import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * This Model is used to hold information fetched from the configuration file related to what needs to be compared.
 */
public class ConfigMetaInfo {

    /**
     * Set only by setHeadlessMode. An unrecognised mode leaves it as it was, which is null at the
     * start.
     */
    private static String fileName = null;

    /**
     * holds the target database user.
     */
    private String targetUser = "";

    /**
     * holds the target database password.
     */
    private String targetPassword = "";

    /**
     * holds the target database url.
     */
    private String targetUrl = "";
    /**
     * holds the source database user.
     */
    private String sourceUser = "";

    /**
     * holds the source database password.
     */
    private String sourcePassword = "";
    /**
     * holds the source database url.
     */
    private String sourceUrl = "";

    /**
     * holds the data objects you wants to compare.
     */
    private List<String> dbObjects = new ArrayList<>();
    
    /**
     * hold Data Migration Module selected.
     */
    private final String dmModuleSelected = "ECDM";

    /**
     * holds the delta file path.
     */
    private String deltaPath = "";

    /**
     * holds the delta folder name.
     */
    private String deltaFolderName = "";

    /**
     * holds the mode for which application to be run.
     */
    private DeployModeStatus mode = DeployModeStatus.UPGRADE_MODE;

    private String energyxPassword = "";

    private String reportingPassword = "";

    private String transferPassword = "";

    private static String headlessMode;

    private String dmRepoPath = "";


    /**
     * Data migration release list
     */
    private List<String> dataMigrationScriptFldrList = new ArrayList<>();
    
    /**
     * Built on the first getInstance call and then kept, so a later setHeadlessMode does not
     * reload it.
     */
    private static ConfigMetaInfo instance = null;

    private ConfigMetaInfo() {

    }

    /**
     * setHeadlessMode must run before the first call, because initialize reads the static file
     * name and mode.
     */
    public static ConfigMetaInfo getInstance() {
        if (instance == null) {
            initialize();
        }
        return instance;
    }

    public String getFullSourceUrl() {

        // Strips every "@" and "//" from the stored URL before rebuilding it. Both
        // "@//dbhost:1521/ORCL" and "dbhost:1521/ORCL" become
        // "jdbc:oracle:thin:user/pass@//dbhost:1521/ORCL". The user and password are inserted
        // unchanged.
        String expectedUrl = StringUtils.replace(StringUtils.replace(sourceUrl, "@", ""), "//", "");

        expectedUrl = String.format("jdbc:oracle:thin:%s/%s@//%s", sourceUser, sourcePassword, expectedUrl);

        return expectedUrl;
    }

    public String getFullTargetUrl() {

        // Same rewrite as getFullSourceUrl, using the target credentials.
        String expectedUrl = StringUtils.replace(StringUtils.replace(targetUrl, "@", ""), "//", "");

        expectedUrl = String.format("jdbc:oracle:thin:%s/%s@//%s", targetUser, targetPassword, expectedUrl);

        return expectedUrl;
    }

    public String getDeltaPath() {
        return deltaPath;
    }

    /**
     * @return the value of deltaFolderName
     */
    public String getDeltaFolderName() {
        return deltaFolderName;
    }

    /**
     * this method is used to initialise the File
     */
    private static void initialize() {
        // If loading yields null, populateInformation still creates an instance that holds only
        // defaults.
        Properties properties = PropertyUtilGeneric.loadPropertyFileFromClassPath(fileName);
        populateInformation(properties);

    }

    /**
     * this method is used to populate data in this ConfigMetaInfo object
     * 
     * @param properties
     */
    private static void populateInformation(Properties properties) {
        instance = new ConfigMetaInfo();
        if (properties != null) {
            // headlessMode must be non-null here, because a switch on a null String throws
            // NullPointerException. The cases match the constants in any letter case, as
            // setHeadlessMode does.
            switch (headlessMode.toUpperCase(Locale.ROOT)) {
            case ConfigConstants.HEADLESS_DELTA_CREATION_MODE:

                // A missing or empty required value throws IllegalArgumentException with its
                // message. instance is already assigned by then, so it stays set but only partly
                // filled.
                instance.sourceUser = validateAndSet(properties.getProperty(ConfigConstants.SOURCE_DB_USER),
                        "Source database user is not provided.").trim();
                instance.sourcePassword = validateAndSet(properties.getProperty(ConfigConstants.SOURCE_DB_PASSWORD),
                        "Source database password is not provided.").trim();
                instance.sourceUrl = validateAndSet(properties.getProperty(ConfigConstants.SOURCE_DB_URL),
                        "Source database url is not provided").trim();

                instance.targetUser = validateAndSet(properties.getProperty(ConfigConstants.TARGET_DB_USER),
                        "Target database user is not provided").trim();
                instance.targetPassword = validateAndSet(properties.getProperty(ConfigConstants.TARGET_DB_PASSWORD),
                        "Target database password is not provided.").trim();
                instance.targetUrl = validateAndSet(properties.getProperty(ConfigConstants.TARGET_DB_URL),
                        "Target database url is not provided.").trim();
                // DB_OBJECTS is required in this mode; a blank value throws from
                // fillStringProperties.
                fillStringProperties(
                        StringUtils.trim(properties.getProperty(ConfigConstants.DB_OBJECTS, null)),
                        instance.dbObjects);

                // The default is the working directory at load time.
                instance.deltaPath = properties.getProperty(ConfigConstants.DELTA_PATH,
                        Paths.get("").toAbsolutePath().toString()).trim(); // default path is the current working directory

                // The default name is "Delta_" followed by yyyyMMddHHmm (24-hour clock).
                instance.deltaFolderName = properties.getProperty(ConfigConstants.DELTA_FOLDER_NAME,
                        String.format("%s_%s", "Delta", new SimpleDateFormat("yyyyMMddHHmm").format(new Date()))).trim();

                instance.dmRepoPath = properties.getProperty(ConfigConstants.DM_REPO_PATH,
                    Paths.get("").toAbsolutePath().toString()).trim();
                // Defaults to "", so a missing key yields an empty release list rather than an
                // error.
                fillStringPropertiesForDMReleases(
                    properties.getProperty(ConfigConstants.DM_RELEASES, "").trim(), 
                    instance.dataMigrationScriptFldrList);
                break;

            case ConfigConstants.HEADLESS_DELTA_DEPLOYMENT_MODE:
                // This mode leaves every source field at "" and dbObjects empty, so hasDbObject
                // always returns false. Values are trimmed only by validateAndSet.
                instance.targetUser = validateAndSet(properties.getProperty(ConfigConstants.TARGET_DB_USER),
                        "Target database user is not provided");
                instance.targetPassword = validateAndSet(properties.getProperty(ConfigConstants.TARGET_DB_PASSWORD),
                        "Target database password is not provided.");
                instance.targetUrl = validateAndSet(properties.getProperty(ConfigConstants.TARGET_DB_URL),
                        "Target database url is not provided.");
                // Unlike in creation mode, this value and the folder name are not trimmed.
                instance.deltaPath = properties.getProperty(ConfigConstants.DELTA_PATH,
                        Paths.get("").toAbsolutePath().toString()); // default path is the current working directory
                instance.deltaFolderName = properties.getProperty(ConfigConstants.DELTA_FOLDER_NAME,
                        String.format("%s_%s", "Delta", new SimpleDateFormat("yyyyMMddHHmm").format(new Date())));

                instance.energyxPassword = validateAndSet(properties.getProperty(ConfigConstants.ENERGYX_PASSWORD),
                        "EnergyX User password is not provided.");
                instance.reportingPassword = validateAndSet(properties.getProperty(ConfigConstants.REPORTING_PASSWORD),
                        "Reporting User password is not provided.");
                instance.transferPassword = validateAndSet(properties.getProperty(ConfigConstants.TRANSFER_PASSWORD),
                        "Transfer User password is not provided.");

                break;

            // Any other mode keeps every default.
            default:
                break;

            }

        }

    }

    /**
     * Whitespace-only input passes the check and comes back as "". Any other accepted value is
     * returned trimmed.
     */
    private static String validateAndSet(final String value, final String message) {
        if (value == null || value.equalsIgnoreCase("")) {
            throw new IllegalArgumentException(message);
        }

        return value.trim();
    }

    /**
     * @return the target user name
     */
    public String getTargetUser() {
        return targetUser;
    }

    /**
     * @return the target password
     */
    public String getTargetPassword() {
        return targetPassword;
    }

    /**
     * @return the target url
     */
    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * @return the mode of the application
     */
    public DeployModeStatus getMode() {
        // mode is never reassigned in this class, so this always returns UPGRADE_MODE.
        return mode;
    }

    /**
     * @return the energyxPassword
     */
    public String getEnergyxPassword() {
        return energyxPassword;
    }

    /**
     * @return the reportingPassword
     */
    public String getReportingPassword() {
        return reportingPassword;
    }

    /**
     * @return the transferPassword
     */
    public String getTransferPassword() {
        return transferPassword;
    }

    /**
     * @param headlessMode
     *            the headlessMode to set
     */
    public static void setHeadlessMode(String headlessMode) {
        ConfigMetaInfo.headlessMode = headlessMode;

        // Any other value leaves fileName unchanged.
        if (headlessMode.equalsIgnoreCase(ConfigConstants.HEADLESS_DELTA_CREATION_MODE)) {
            fileName = ConfigConstants.DELTA_CREATION_CONFIG;
        }
        else if (headlessMode.equalsIgnoreCase(ConfigConstants.HEADLESS_DELTA_DEPLOYMENT_MODE)) {
            fileName = ConfigConstants.DELTA_DEPLOYEMNT_CONFIG;
        }

    }

    /**
     * @return the headlessMode
     */
    public static String getHeadlessMode() {
        return headlessMode;
    }

    /**
     * @return the sourceUser
     */
    public String getSourceUser() {
        return sourceUser;
    }

    /**
     * @return the sourcePassword
     */
    public String getSourcePassword() {
        return sourcePassword;
    }

    /**
     * @return the sourceUrl
     */
    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * Matching ignores case. A null argument matches nothing, since the list holds only trimmed
     * non-null strings.
     */
    public boolean hasDbObject(String object) {
        for (String obj : dbObjects) {
            if (StringUtils.equalsIgnoreCase(obj, object)) {
                return true;
            }
        }

        return false;
    }

    /**
     * This method adds all the comma seperated elements from the template
     * content to the list passed
     */
    private static void fillStringProperties(final String content,
            final List<String> holder) {

        if (StringUtils.isBlank(content)) {
            throw new IllegalArgumentException(
                    "Data Objects list is empty.");
        }

        // splitByWholeSeparator drops empty tokens, so "A,,B" gives A and B, while "A, ,B" gives
        // A, "" and B after trimming.
        for (String val : StringUtils.splitByWholeSeparator(content,
                ConfigConstants.COMMA_SEPERATOR)) {
            holder.add(StringUtils.trim(val));
        }
    }

    /**
     * This method adds all the comma seperated elements from the template
     * content to the list passed.
     * An empty content is accepted and adds nothing.
     */
    private static void fillStringPropertiesForDMReleases(final String content,
        final List<String> holder) {

        // Null is the only rejected input; "" splits into no elements.
        if (content == null) {
            throw new IllegalArgumentException(
                "Data migration releases list is empty.");
        }

        for (String val : StringUtils.splitByWholeSeparator(content,
            ConfigConstants.COMMA_SEPERATOR)) {
            holder.add(StringUtils.trim(val));
        }
    }    
    
    /**
     * @return the dmModuleSelected
     */
    public String getDmModuleSelected() {
      // Always returns DM_DEFAULT_MODULE; the configuration is not consulted.
      return ConfigConstants.DM_DEFAULT_MODULE;
    }
    
    /**
     * @return the dataMigrationScriptFldrList
     */
    public List<String> getDataMigrationScriptFldrList() {
      return dataMigrationScriptFldrList;
    }
    
    public String getDmRepoPath() {
      return dmRepoPath;
    }            
    
}
