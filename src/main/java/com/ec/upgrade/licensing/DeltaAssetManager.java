package com.ec.upgrade.licensing;

import java.util.Map;
import java.util.Properties;

/**
 * Stamps a delta folder with a checksum of its files, and validates a stamped folder.
 */
public class DeltaAssetManager {

    private final String deltaRootPath;

    public DeltaAssetManager(String deltaRootPath) {
        this.deltaRootPath = deltaRootPath;
    }

    public String stamp(Map<String, String> contribution) {
        throw new UnsupportedOperationException("pending: Delta creation, the delta package: report, scripts, checksum, zip; and its validation");
    }

    public Properties validate() {
        throw new UnsupportedOperationException("pending: Delta creation, the delta package: report, scripts, checksum, zip; and its validation");
    }
}
