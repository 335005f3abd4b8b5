/*
 * Reads a whole file of a delta folder into a string, or gives null when the read fails.
 */
package com.ec.upgrade.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtils {

    /**
     * Reads one file of a delta package as UTF-8. A file that cannot be read gives null.
     */
    public static String readDeltaFromDisk(String directory, String fileName) {
        try {
            // Paths.get joins the two parts. Bytes that are not valid UTF-8 become replacement
            // characters rather than an error. An IOException yields null, so callers must check
            // for it.
            return new String(Files.readAllBytes(Paths.get(directory, fileName)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
