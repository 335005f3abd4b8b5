/*
 * Looks up SQL text by name from queries.properties, which is loaded once on the first call and
 * kept for the rest of the process.
 */
package com.ec.upgrade.commons;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The application's own SQL calls that deployment makes, by name, from the classpath resource
 * queries.properties.
 */
public class QueryPropertiesUtility {

    private static Properties queries;

    /**
     * Synchronized so that concurrent first calls load the file only once; an unknown name gives
     * null.
     */
    public static synchronized String getQuery(String name) {
        if (queries == null) {
            queries = new Properties();
            try (InputStream in = QueryPropertiesUtility.class.getResourceAsStream("/queries.properties")) {
                queries.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return queries.getProperty(name);
    }
}
