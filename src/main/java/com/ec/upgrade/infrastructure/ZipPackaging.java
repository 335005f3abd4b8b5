package com.ec.upgrade.infrastructure;

import java.io.IOException;

public class ZipPackaging {

    public void preparePackage(String folder, String zipFile) throws IOException {
        throw new UnsupportedOperationException("pending: Delta creation, the delta package: report, scripts, checksum, zip; and its validation");
    }
}
