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

    public static boolean hasDataModelDelta(String packagePath) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }

    public static boolean hasDeclaredTypesDelta(String packagePath) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }

    public static boolean hasViewsDelta(String packagePath) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }

    public static boolean hasPackagesDelta(String packagePath) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }

    public static boolean hasTriggersDelta(String packagePath) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }

    public static boolean hasClassConfigDelta(String packagePath) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }

    public static boolean hasConfigurationDelta(String packagePath) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }

    public static boolean hasConfigurationGroupDelta(String packagePath, String groupName) {
        throw new UnsupportedOperationException("pending: Deployment analysis and violation reports (behind the licence)");
    }

    private static boolean has(String packagePath, String fileName) {
        return Files.isRegularFile(Paths.get(packagePath, fileName));
    }
}
