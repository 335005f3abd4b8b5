/*
 * Checks delta packaging end to end. A full creation leaves only a stamped zip, and a failed
 * summary report fails the delta. A stamped folder validates until one of its files changes, and
 * data migration scripts with the same name in several releases are merged in release order.
 * Stamps are read back through DeltaAssetManager.validate, which returns the stamped entries or
 * null.
 */
package com.ec.upgrade.batch.create.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.upgrade.batch.TestSupport;
import com.ec.upgrade.deploy.DeltaPackageUtilityMethods;
import com.ec.upgrade.diff.DataMigrationDeltaContentGenerator;
import com.ec.upgrade.ecconfig.DataMigrationScriptCollector;
import com.ec.upgrade.infrastructure.ZipPackaging;
import com.ec.upgrade.licensing.DeltaAssetManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jxl.Workbook;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeltaPackageTest {

    @Test
    void deltaCreationWritesAStampedZippedPackage(@TempDir Path dir) throws Exception {
        TestSupport.loadExample(dir);

        List<String> log = TestSupport.runCreation(dir, TestSupport.creationConfig(dir, "DATAMODEL,PVT,CLASS,CONFIGURATION"));

        // After packaging, the working folder is gone and only the zip remains.
        assertFalse(Files.exists(dir.resolve("delta/ExampleDelta")), log.toString());
        Path delta = TestSupport.unzipDelta(dir);
        for (String file : new String[] {"DataModelDelta.yml", "DeclaredTypeDataModelDelta.yml", "ViewsDataModelDelta.yml",
                "PackagesDataModelDelta.yml", "TriggersDataModelDelta.yml", "ClassDefinitionDelta.yml", "ConfigurationSettings.yml",
                "Utilities/pre_invalid.sql", "Utilities/post_invalid.sql", "Utilities/create_missing_grants.sql",
                "Utilities/sync_private_synonyms.sql", "Utilities/pre_upgrade_script.sql", "Utilities/create_missing_grants_11_2_SP03.sql",
                "DataMigration/pre_not_null/well_name.sql", "DataMigration/pre_upgrade/well_name_trim.sql"}) {
            assertTrue(Files.isRegularFile(delta.resolve(file)), file);
        }
        // The merged script is the R1 text followed directly by the R2 text.
        assertEquals(Files.readString(Path.of("stubs/example/dm/R1/ECDM/post_upgrade/well_status.sql"))
                + Files.readString(Path.of("stubs/example/dm/R2/ECDM/post_upgrade/well_status.sql")),
                Files.readString(delta.resolve("DataMigration/post_upgrade/well_status.sql")));
        assertTrue(log.stream().anyMatch(m -> m.startsWith("DataMigration/post_upgrade/well_status.sql was merged from")), log.toString());
        // The workbook's sheets come in exactly this order.
        assertEquals(Arrays.asList("Declared Type Summary", "Package Summary", "Table Summary", "Trigger Summary", "View Summary"),
                Arrays.asList(Workbook.getWorkbook(delta.resolve("DatabaseObjectsSummaryReport.xls").toFile()).getSheetNames()));
        assertTrue(DeltaPackageUtilityMethods.hasDelta(delta.toString()));
        // The returned map holds the entries stamped into the package by creation.
        assertEquals(Map.of("OPERATIONS", "$_UT_LICENSE_OPERATIONS_$", "PACKAGE_TYPE", "UPGRADE", "SOURCE_DB_VERSION", "12.1",
                "TARGET_DB_VERSION", "12.0", "UCMT_VERSION", "4.0.0"), new DeltaAssetManager(delta.toString()).validate());
    }

    @Test
    void aFailingSummaryReportFailsTheDelta(@TempDir Path dir) throws Exception {
        TestSupport.loadExample(dir);
        // A directory in the report's place makes writing the workbook fail.
        Files.createDirectories(dir.resolve("delta/ExampleDelta/DatabaseObjectsSummaryReport.xls"));

        List<String> log = TestSupport.runCreation(dir, TestSupport.creationConfig(dir, "PVT"));

        assertTrue(log.contains("Error occurred while generating delta package"), log.toString());
    }

    @Test
    void aStampedZippedFolderValidatesUntilAFileChanges(@TempDir Path dir) throws Exception {
        Path delta = dir.resolve("Delta");
        Files.createDirectories(delta.resolve("Utilities"));
        Files.writeString(delta.resolve("DataModelDelta.yml"), "{}\n");
        Files.writeString(delta.resolve("Utilities/pre_invalid.sql"), "BEGIN NULL; END;\n/\n");
        // Without PackageChecksum.upg, both checks reject a folder even when it holds delta files.
        assertFalse(DeltaPackageUtilityMethods.hasDelta(delta.toString()));
        assertNull(new DeltaAssetManager(delta.toString()).validate());

        // stamp returns the text of the checksum file, which is written into the folder before
        // zipping.
        Files.writeString(delta.resolve("PackageChecksum.upg"), new DeltaAssetManager(delta.toString()).stamp(Map.of("PACKAGE_TYPE", "UPGRADE")));
        // The zip entries carry the folder name, so the files unzip to unzipped/Delta.
        new ZipPackaging().preparePackage(delta.toString(), dir.resolve("Delta.zip").toString());
        TestSupport.unzip(dir.resolve("Delta.zip"), dir.resolve("unzipped"));
        delta = dir.resolve("unzipped/Delta");

        assertTrue(DeltaPackageUtilityMethods.hasDelta(delta.toString()));
        assertEquals(Map.of("PACKAGE_TYPE", "UPGRADE"), new DeltaAssetManager(delta.toString()).validate());
        byte[] bytes = Files.readAllBytes(delta.resolve("DataModelDelta.yml"));
        // Changing a single byte of a stamped file is enough for validate to return null.
        bytes[0]++;
        Files.write(delta.resolve("DataModelDelta.yml"), bytes);
        assertNull(new DeltaAssetManager(delta.toString()).validate());
    }

    @Test
    void scriptsOfOneNameInTwoReleasesAreMergedInReleaseOrder(@TempDir Path dir) throws Exception {
        Path repo = dir.resolve("dm");
        write(repo.resolve("R1/ECDM/post_upgrade/a.sql"), "UPDATE WELL SET STATUS = 'OPEN';\n");
        // This file has no final newline. The merged result below still ends with one, so a
        // newline is added between and after the parts.
        write(repo.resolve("R2/ECDM/post_upgrade/a.sql"), "UPDATE WELL SET STATUS = 'CLOSED';");
        write(repo.resolve("R2/ECDM/pre_delta/b.sql"), "UPDATE WELL SET DEPTH = 0;\n");
        List<String> releases = List.of("R1", "R2");

        DataMigrationDeltaContentGenerator generator = new DataMigrationDeltaContentGenerator(dir.resolve("delta").toString(), null, null, releases, repo.toString());
        // Scripts are collected from the ECDM folder of each listed release.
        generator.generate(new DataMigrationScriptCollector().collectScripts(repo.toString(), releases, "ECDM"), null);
        // The fallback: nothing collected, so the generator collects from its own path.
        new DataMigrationDeltaContentGenerator(dir.resolve("fallback").toString(), null, null, releases, repo.toString()).generate(new TreeMap<>(), null);

        for (String root : new String[] {"delta", "fallback"}) {
            Path out = dir.resolve(root).resolve("DataMigration");
            assertEquals("UPDATE WELL SET STATUS = 'OPEN';\nUPDATE WELL SET STATUS = 'CLOSED';\n", Files.readString(out.resolve("post_upgrade/a.sql")));
            assertEquals("UPDATE WELL SET DEPTH = 0;\n", Files.readString(out.resolve("pre_delta/b.sql")));
        }
        // Only a.sql, which came from two releases, is recorded, with its sources in release
        // order. b.sql had a single source and is absent.
        assertEquals(Map.of("DataMigration/post_upgrade/a.sql", List.of(repo.resolve("R1/ECDM/post_upgrade/a.sql").toString(),
                repo.resolve("R2/ECDM/post_upgrade/a.sql").toString())), generator.getMergedFilesDetailsMap());
    }

    /**
     * Creates the parent folders first, because Files.writeString does not.
     */
    private static void write(Path file, String content) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, content);
    }
}
