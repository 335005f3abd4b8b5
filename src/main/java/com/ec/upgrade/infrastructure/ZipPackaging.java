/*
 * Writes every regular file under a folder into one zip archive, walking the tree and copying each
 * file into its own entry.
 */
package com.ec.upgrade.infrastructure;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipPackaging {

    /**
     * Zips the files of the folder under the folder's own name, so that unzipping the archive next
     * to the folder gives the folder back.
     */
    public void preparePackage(String folder, String zipFile) throws IOException {
        Path root = Paths.get(folder).toAbsolutePath();
        try (OutputStream out = Files.newOutputStream(Paths.get(zipFile));
                ZipOutputStream zip = new ZipOutputStream(out);
                Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Entry names are relative to the folder's parent and use '/'. For folder
                // /work/delta, the file /work/delta/sql/a.sql becomes "delta/sql/a.sql". Empty
                // folders get no entry.
                zip.putNextEntry(new ZipEntry(root.getParent().relativize(file).toString().replace('\\', '/')));
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
    }
}
