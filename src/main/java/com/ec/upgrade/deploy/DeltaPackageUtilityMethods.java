package com.ec.upgrade.deploy;

/**
 * Tells what an unzipped delta package holds.
 */
public class DeltaPackageUtilityMethods {

    public static boolean hasDelta(String packagePath) {
        throw new UnsupportedOperationException("pending: Delta creation, the delta package: report, scripts, checksum, zip; and its validation");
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
}
