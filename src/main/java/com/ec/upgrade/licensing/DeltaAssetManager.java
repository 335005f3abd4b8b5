/*
 * Builds and checks the checksum stamp of a delta folder. stamp walks the folder and digests every
 * regular file except the stamp itself. It writes those digests, with the caller's keys, as
 * properties text and returns that text rather than writing it. validate reads PackageChecksum.upg
 * back, recomputes each listed digest, and returns the caller's keys only when all match.
 */
package com.ec.upgrade.licensing;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * Stamps a delta folder with a checksum of its files, and validates a stamped folder. The stamp
 * ({@code PackageChecksum.upg}) is a properties text: the contribution's keys, and
 * {@code FILE.<relative path>} with the SHA-256 digest of each file of the folder.
 */
public class DeltaAssetManager {

    private static final String CHECKSUM_FILE = "PackageChecksum.upg";
    private static final String FILE_PREFIX = "FILE.";

    private final String deltaRootPath;

    public DeltaAssetManager(String deltaRootPath) {
        this.deltaRootPath = deltaRootPath;
    }

    /**
     * The content of PackageChecksum.upg for the folder as it is now (the stamp file itself left out).
     */
    public String stamp(Map<String, String> contribution) {
        Path root = Paths.get(deltaRootPath);
        Properties stamp = new Properties();
        // Contribution keys must not begin with "FILE.", since validate reads every such key as a
        // file digest.
        stamp.putAll(contribution);
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String name = root.relativize(file).toString().replace('\\', '/');
                // Only the stamp at the folder's top level is skipped; a file of the same name in
                // a subfolder is digested like any other.
                if (!name.equals(CHECKSUM_FILE)) {
                    stamp.setProperty(FILE_PREFIX + name, digest(file));
                }
            }
            StringWriter out = new StringWriter();
            // Properties.store writes a comment line with the current time and escapes keys and
            // values, so two stamps of the same folder can differ in text though not in content.
            stamp.store(out, null);
            return out.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The stamp's contribution properties when PackageChecksum.upg exists and every file it names is
     * unchanged; null otherwise.
     */
    public Properties validate() {
        Properties stamp = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(deltaRootPath, CHECKSUM_FILE))) {
            stamp.load(in);
            Properties contribution = new Properties();
            for (String key : stamp.stringPropertyNames()) {
                if (!key.startsWith(FILE_PREFIX)) {
                    contribution.setProperty(key, stamp.getProperty(key));
                } else if (!stamp.getProperty(key).equals(digest(Paths.get(deltaRootPath, key.substring(FILE_PREFIX.length()))))) {
                    return null;
                }
            }
            return contribution;
        } catch (IOException e) {
            return null;
        }
    }

    private static String digest(Path file) throws IOException {
        try {
            // Yields 64 lowercase hex characters, the 32-byte SHA-256 digest of the whole file
            // read into memory.
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
