/*
 * Each check looks only for a regular file of a fixed name at the top level of the package folder
 * and never reads its content.
 */
package com.ec.upgrade.deploy;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Tells what an unzipped delta package holds.
 */
public class DeltaPackageUtilityMethods {

    /**
     * Whether the folder holds a delta package, which delta creation always stamps with
     * PackageChecksum.upg.
     */
    public static boolean hasDelta(String packagePath) {
        return has(packagePath, "PackageChecksum.upg");
    }

    /**
     * Each of these tells whether the package holds the delta file of its part.
     */
    public static boolean hasDataModelDelta(String packagePath) {
        // The file is not parsed, so an empty or broken delta file still counts as present.
        return has(packagePath, "DataModelDelta.yml");
    }

    public static boolean hasDeclaredTypesDelta(String packagePath) {
        return has(packagePath, "DeclaredTypeDataModelDelta.yml");
    }

    public static boolean hasViewsDelta(String packagePath) {
        return has(packagePath, "ViewsDataModelDelta.yml");
    }

    public static boolean hasPackagesDelta(String packagePath) {
        return has(packagePath, "PackagesDataModelDelta.yml");
    }

    public static boolean hasTriggersDelta(String packagePath) {
        return has(packagePath, "TriggersDataModelDelta.yml");
    }

    public static boolean hasClassConfigDelta(String packagePath) {
        return has(packagePath, "ClassDefinitionDelta.yml");
    }

    public static boolean hasConfigurationDelta(String packagePath) {
        return has(packagePath, "ConfigurationSettings.yml");
    }

    public static boolean hasConfigurationGroupDelta(String packagePath, String groupName) {
        // The group name is the file's base name, so group Foo means Foo.yml in the package
        // folder.
        return has(packagePath, groupName + ".yml");
    }

    private static boolean has(String packagePath, String fileName) {
        // False for a missing path or a directory of that name; symbolic links are followed.
        return Files.isRegularFile(Paths.get(packagePath, fileName));
    }
}
