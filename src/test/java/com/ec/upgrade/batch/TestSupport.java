package com.ec.upgrade.batch;

import com.ec.upgrade.batch.logging.FileLoggerFactory;
import com.ec.upgrade.batch.model.ConfigMetaInfo;
import com.ec.upgrade.logging.LoggerFactory;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Test helpers: a configuration file of the test's own on the context classpath, and the log
 * messages of a run.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Makes the given properties the configuration that ConfigMetaInfo loads next, for the given
     * headless mode.
     */
    public static void useConfig(Path dir, String mode, Properties properties) throws IOException, ReflectiveOperationException {
        String file = mode.equals("DELTA_CREATION_MODE") ? "deltaCreationConfig.properties" : "deploymentConfig.properties";
        try (Writer out = Files.newBufferedWriter(dir.resolve(file))) {
            properties.store(out, null);
        }
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {dir.toUri().toURL()}, null));
        Field instance = ConfigMetaInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ConfigMetaInfo.setHeadlessMode(mode);
    }

    /**
     * Collects every message that the program logs through log4j from now on.
     */
    public static List<String> captureLog() {
        LoggerFactory.setFactory(new FileLoggerFactory());
        final List<String> messages = new ArrayList<>();
        Logger.getLogger("com.ec.upgrade").addAppender(new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                messages.add(event.getRenderedMessage());
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        });
        return messages;
    }
}
