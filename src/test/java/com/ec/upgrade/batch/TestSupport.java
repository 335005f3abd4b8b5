/*
 * Drives whole program runs in tests. loadExample fills the source and target databases, and
 * creationConfig builds the properties. useConfig writes those properties to a file under the
 * test's folder, puts that folder alone on a new context class loader, and resets ConfigMetaInfo's
 * cached instance so the next run loads them. captureLog must be attached before a run to see its
 * messages, and runCreation chains these calls. unzipDelta and readDelta then open the zipped
 * package the run wrote. Calls must follow that order: databases, then configuration, then log
 * capture, then execute.
 */
package com.ec.upgrade.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ec.upgrade.batch.create.main.DeltaCreationApplicationMain;
import com.ec.upgrade.batch.create.main.SummaryMain;
import com.ec.upgrade.batch.deploy.main.DeploymentApplicationMain;
import com.ec.upgrade.batch.logging.FileLoggerFactory;
import com.ec.upgrade.batch.model.ConfigMetaInfo;
import com.ec.upgrade.batch.model.ConnectionMain;
import com.ec.upgrade.batch.model.DeploymentConnectionModel;
import com.ec.upgrade.infrastructure.SerializationProvider;
import com.ec.upgrade.logging.LoggerFactory;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import standin.LoadScript;

/**
 * Test helpers: a configuration file of the test's own on the context classpath, and the log
 * messages of a run.
 */
public final class TestSupport {

    /**
     * creationConfig repeats the part after "@//" of these two URLs as SOURCE_DB_URL and
     * TARGET_DB_URL, with the same user and password used by loadExample.
     */
    public static final String SOURCE_URL = "jdbc:oracle:thin:@//localhost:1521/ECSOURCE";

    public static final String TARGET_URL = "jdbc:oracle:thin:@//localhost:1521/ECTARGET";

    private TestSupport() {
    }

    /**
     * Loads the example's source and target databases (stubs/example) into a new stand-in folder
     * under dir, and points the stand-in driver at it.
     */
    public static void loadExample(Path dir) throws Exception {
        // This is a JVM-wide property, so it must be set before the loads and stays set for later
        // tests until another call changes it.
        System.setProperty("standin.dir", dir.resolve("db").toString());
        LoadScript.load(SOURCE_URL, "ECKERNEL_DEMO", "demo", Paths.get("stubs/example/source.sql"));
        LoadScript.load(TARGET_URL, "ECKERNEL_DEMO", "demo", Paths.get("stubs/example/target.sql"));
    }

    /**
     * The delta creation configuration of the example, writing its delta under dir.
     */
    public static Properties creationConfig(Path dir, String dbObjects) {
        Properties config = new Properties();
        config.setProperty("SOURCE_DB_USER", "ECKERNEL_DEMO");
        config.setProperty("SOURCE_DB_PASSWORD", "demo");
        config.setProperty("SOURCE_DB_URL", "localhost:1521/ECSOURCE");
        config.setProperty("TARGET_DB_USER", "ECKERNEL_DEMO");
        config.setProperty("TARGET_DB_PASSWORD", "demo");
        config.setProperty("TARGET_DB_URL", "localhost:1521/ECTARGET");
        // A comma-separated list of object kinds, for example "DATAMODEL,PVT". deploymentModel
        // passes an empty string.
        config.setProperty("DB_OBJECTS", dbObjects);
        // unzipDelta later looks in this folder for exactly one zip.
        config.setProperty("DELTA_PATH", dir.resolve("delta").toString());
        // This name must match the "ExampleDelta_" zip pattern and the delta/ExampleDelta folder
        // that readDelta uses.
        config.setProperty("DELTA_FOLDER_NAME", "ExampleDelta");
        config.setProperty("DM_REPO_PATH", "stubs/example/dm");
        // Release order matters: DeltaPackageTest expects a script found in both releases to be
        // merged as R1 first, then R2.
        config.setProperty("DM_RELEASES", "R1,R2");
        return config;
    }

    /**
     * Runs delta creation with the given configuration and returns its log.
     */
    public static List<String> runCreation(Path dir, Properties config) throws Exception {
        // The configuration is set before the log is captured and before execute, because the main
        // reads the configuration while it runs. The returned list keeps filling for as long as
        // the appender stays attached.
        useConfig(dir, "DELTA_CREATION_MODE", config);
        List<String> log = captureLog();
        new DeltaCreationApplicationMain().execute();
        return log;
    }

    /**
     * Unzips the one delta package under dir/delta where deployment reads it, and returns the
     * delta folder.
     */
    public static Path unzipDelta(Path dir) throws IOException {
        Path deltaPath = dir.resolve("delta");
        try (Stream<Path> files = Files.list(deltaPath)) {
            // Only names of the form ExampleDelta_ followed by exactly twelve digits and ".zip"
            // count. Any other file or folder in the delta directory is ignored.
            List<Path> zips = files.filter(p -> p.getFileName().toString().matches("ExampleDelta_\\d{12}\\.zip")).collect(Collectors.toList());
            // Fails with the list of matches when there is no zip or more than one.
            assertEquals(1, zips.size(), zips.toString());
            // The package's entries begin with the folder name, so unzipping into the delta
            // directory yields delta/ExampleDelta, which is the path returned.
            unzip(zips.get(0), deltaPath);
        }
        return deltaPath.resolve("ExampleDelta");
    }

    public static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            // Every entry is written as a file after its parent folders are made. Files.copy
            // without options refuses an existing target, so unzipping twice into the same place
            // throws.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
                Path file = into.resolve(entry.getName());
                Files.createDirectories(file.getParent());
                Files.copy(in, file);
            }
        }
    }

    /**
     * Reads a file of the example's delta (unzipping the package first if needed), checking that
     * it reads back as it was written.
     */
    public static <T> T readDelta(Path dir, String file, SerializationProvider<T> provider) throws IOException {
        Path folder = dir.resolve("delta/ExampleDelta");
        // Unzips only when the folder is missing, because a second unzip would fail on files that
        // already exist.
        if (!Files.exists(folder)) {
            unzipDelta(dir);
        }
        String text = Files.readString(folder.resolve(file));
        T content = provider.deserialize(text);
        // A round trip check: re-serialising what was read must give back the file's exact text.
        // Any difference in ordering or formatting in the provider therefore fails the calling
        // test.
        assertEquals(text, provider.serialize(content));
        return content;
    }

    /**
     * Creates the example's delta with every part, unzips it, and connects for its deployment as
     * the program does.
     */
    public static DeploymentConnectionModel deploymentModel(Path dir) throws Exception {
        loadExample(dir);
        // Creation needs a configuration that lists every object kind, while the deployment
        // configuration built next lists none and only adds the three passwords.
        runCreation(dir, creationConfig(dir, "DATAMODEL,PVT,CLASS,CONFIGURATION"));
        unzipDelta(dir);
        Properties config = creationConfig(dir, "");
        config.setProperty("ENERGYX_PASSWORD", "demo");
        config.setProperty("REPORTING_PASSWORD", "demo");
        config.setProperty("TRANSFER_PASSWORD", "demo");
        // Switches to the deployment mode, which writes deploymentConfig.properties, before the
        // connection is made from it.
        useConfig(dir, "DELTA_DEPLOYMENT_MODE", config);
        return new ConnectionMain().connectToDatabases(true);
    }

    /**
     * Makes the given properties the configuration that ConfigMetaInfo loads next, for the given
     * headless mode.
     */
    public static void useConfig(Path dir, String mode, Properties properties) throws IOException, ReflectiveOperationException {
        // Any mode other than DELTA_CREATION_MODE, compared without case, writes the deployment
        // file.
        String file = mode.equalsIgnoreCase("DELTA_CREATION_MODE") ? "deltaCreationConfig.properties" : "deploymentConfig.properties";
        try (Writer out = Files.newBufferedWriter(dir.resolve(file))) {
            properties.store(out, null);
        }
        // The null parent means this loader sees only dir, so a resource lookup through the
        // context loader finds this test's file and not one on the test classpath.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {dir.toUri().toURL()}, null));
        Field instance = ConfigMetaInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the private static cache so the next getInstance builds anew. The mode must be
        // set after this and before getInstance.
        instance.set(null, null);
        ConfigMetaInfo.setHeadlessMode(mode);
        // Two mains keep the instance of their first use in a static field: give them this one. An
        // invalid configuration is left for the program to report when it reads it.
        ConfigMetaInfo current;
        try {
            current = ConfigMetaInfo.getInstance();
        } catch (IllegalArgumentException e) {
            // Cleared again, so the program's own getInstance retries the load and meets the same
            // error.
            instance.set(null, null);
            return;
        }
        for (Class<?> main : new Class<?>[] {SummaryMain.class, DeploymentApplicationMain.class}) {
            for (Field field : main.getDeclaredFields()) {
                if (field.getType() == ConfigMetaInfo.class) {
                    field.setAccessible(true);
                    // set(null, …) works only because these fields are static; an instance field
                    // of this type would make this call throw.
                    field.set(null, current);
                }
            }
        }
    }

    /**
     * Collects every message that the program logs through log4j from now on.
     */
    public static List<String> captureLog() {
        // The program's logger factory is replaced before the appender is attached and before any
        // run under test starts logging.
        LoggerFactory.setFactory(new FileLoggerFactory());
        final List<String> messages = new ArrayList<>();
        // The appender sits on the "com.ec.upgrade" logger and so also receives events from the
        // loggers below it. Each call adds another appender, and earlier ones stay attached and
        // keep filling their own lists.
        Logger.getLogger("com.ec.upgrade").addAppender(new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                // Only the message text is kept, without level or exception, so tests can compare
                // exact message strings.
                messages.add(event.getRenderedMessage());
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                // No layout is needed, because the message is taken already rendered.
                return false;
            }
        });
        return messages;
    }
}
