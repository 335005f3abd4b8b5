/*
 * A static helper that reads a properties file through the context class loader and returns null
 * instead of throwing, so callers must check the result.
 */
package com.ec.upgrade.ecconfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyUtilGeneric {

    /**
     * Loads a properties file from the root of the context classpath. A missing or unreadable file gives
     * null.
     */
    public static Properties loadPropertyFileFromClassPath(String fileName) {
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName)) {
            if (in == null) {
                return null;
            }
            Properties properties = new Properties();
            // A read error during load also ends in the catch below and yields null.
            properties.load(in);
            return properties;
        } catch (IOException e) {
            return null;
        }
    }
}
