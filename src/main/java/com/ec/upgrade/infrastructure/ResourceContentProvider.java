/*
 * Loads a whole classpath resource into a String in one call.
 */
package com.ec.upgrade.infrastructure;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ResourceContentProvider {

    /**
     * Reads a classpath resource as UTF-8 text. A missing resource is an IOException.
     */
    public static String getResourceAsString(String resource) throws IOException {
        // Class.getResourceAsStream resolves a name without a leading '/' relative to this class's
        // package, and returns null rather than throwing when nothing is found.
        try (InputStream in = ResourceContentProvider.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("Resource not found: " + resource);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
