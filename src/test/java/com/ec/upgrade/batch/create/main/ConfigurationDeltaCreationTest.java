/*
 * Runs class and configuration-setting delta creation against the example databases and reads the
 * written YAML back. It also checks how groups are ordered and selected, and that read failures
 * are wrapped in CompareException. create loads the databases and runs creation for one object
 * kind. describe flattens a delta map into one string, so a single assertEquals checks names,
 * statuses, related rows and their order.
 */
package com.ec.upgrade.batch.create.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.upgrade.batch.TestSupport;
import com.ec.upgrade.deploy.UtilityMethods;
import com.ec.upgrade.diff.ClassConfigurationCompareExecutor;
import com.ec.upgrade.diff.CompareException;
import com.ec.upgrade.diff.ConfigurationSettingGroupCompareExecutor;
import com.ec.upgrade.ecconfig.ConfigurationDataExtendedSerializationProvider;
import com.ec.upgrade.ecconfig.ConfigurationSettingDataSerializationProvider;
import com.ec.upgrade.ecconfig.ConfigurationSettingRelationProvider;
import com.ec.upgrade.ecconfig.configuration.SelectedConfigurationElementsProvider;
import com.ec.upgrade.ecconfig.model.ConfigurationItemExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroup;
import com.ec.upgrade.ecconfig.model.ConfigurationItemGroupExtended;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.infrastructure.OracleDatabase;
import com.ec.upgrade.infrastructure.SerializationProvider;
import com.ec.upgrade.infrastructure.YamlSerializationProvider;
import com.ec.upgrade.schema.model.Schema;
import com.ec.upgrade.schema.model.Table;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationDeltaCreationTest {

    /**
     * An anonymous subclass keeps ConfigurationItemGroup as the type argument of its generic
     * superclass, which a plain instantiation would not. It reads the per-object row files such as
     * ClassDefinition/WELL.yml.
     */
    private static final SerializationProvider<ConfigurationItemGroup> SOURCE_ROW = new YamlSerializationProvider<ConfigurationItemGroup>() {
    };

    @Test
    void classDeltaHoldsEachChangedClassWithItsChangedRelatedRows(@TempDir Path dir) throws Exception {
        List<String> log = create(dir, "CLASS");

        // The total of 4 matches the four top-level entries in the expected description below.
        assertTrue(log.contains("The total Class configurations differences found are 4"), log.toString());
        Map<String, ConfigurationItemGroupExtended> delta = TestSupport.readDelta(dir, "ClassDefinitionDelta.yml", new ConfigurationDataExtendedSerializationProvider());
        // Entries appear in name order. FIELD is UNDEFINED yet listed, because one of its related
        // rows changed. Related row keys join their key values with "|", as in "FIELD_NAME|FIELD".
        assertEquals("[FIELD UNDEFINED [CLASS_ATTRIBUTE_CNFG FIELD_NAME|FIELD MODIFIED],"
                + " OLD_REPORT DELETED [CLASS_ATTRIBUTE_CNFG TITLE|OLD_REPORT DELETED, CLASS_DB_MAPPING OLD_REPORT DELETED],"
                + " WELL MODIFIED [CLASS_ATTRIBUTE_CNFG DEPTH|WELL ADDED, CLASS_ATTRIBUTE_CNFG OLD_FLAG|WELL DELETED],"
                + " WELL_TEST ADDED [CLASS_ATTRIBUTE_CNFG RATE|WELL_TEST ADDED, CLASS_DB_MAPPING WELL_TEST ADDED]]", describe(delta));
        assertEquals("Well", delta.get("WELL").getPropertyValue("DESCRIPTION"));
        // Expects the value to come back as an Integer; a string or a Long would fail
        // assertEquals.
        assertEquals(1, delta.get("FIELD").getRelated().get("CLASS_ATTRIBUTE_CNFG").get(0).getPropertyValue("SORT_ORDER"));
        ConfigurationItemGroup well = TestSupport.readDelta(dir, "ClassDefinition/WELL.yml", SOURCE_ROW);
        // The row file holds a different DESCRIPTION for WELL ("Production well") than the delta
        // does ("Well").
        assertEquals("Production well", well.getPropertyValue("DESCRIPTION"));
        // The row file lists two CLASS_ATTRIBUTE_CNFG rows for WELL, while the delta lists the two
        // changed ones by status.
        assertEquals(2, well.getRelated().get("CLASS_ATTRIBUTE_CNFG").size());
    }

    @Test
    void configurationDeltaHoldsTheSelectedSettingsAndOneFilePerChangedGroup(@TempDir Path dir) throws Exception {
        List<String> log = create(dir, "CONFIGURATION");

        for (String group : List.of("TV_NAV_MODEL", "CTRL_OBJECT", "CLASS_PROPERTY_CODES")) {
            // TV_NAV_MODEL must also be compared, even though it is missing from the settings file
            // checked below.
            assertTrue(log.contains("Comparing " + group), log.toString());
        }
        SortedMap<String, ConfigurationSettingBundle> settings = TestSupport.readDelta(dir, "ConfigurationSettings.yml",
                new ConfigurationSettingDataSerializationProvider());
        // Only these two groups of the OBJECTS bundle are written to the settings file, although
        // TV_NAV_MODEL.yml is still written.
        assertEquals(Set.of("CTRL_OBJECT", "CLASS_PROPERTY_CODES"), settings.get("OBJECTS").getGroups().keySet());
        ConfigurationDataExtendedSerializationProvider provider = new ConfigurationDataExtendedSerializationProvider();
        // A deleted or added object lists no related rows; only the modified WELL lists its two
        // changed attributes.
        assertEquals("[OLD_REPORT DELETED [], WELL MODIFIED [CTRL_OBJECT_ATTRIBUTE DEPTH|WELL ADDED,"
                + " CTRL_OBJECT_ATTRIBUTE OLD_FLAG|WELL DELETED], WELL_TEST ADDED []]", describe(TestSupport.readDelta(dir, "CTRL_OBJECT.yml", provider)));
        assertEquals("[SORT_ORDER ADDED [], VIEWLABEL MODIFIED []]", describe(TestSupport.readDelta(dir, "CLASS_PROPERTY_CODES.yml", provider)));
        assertEquals("FIELDS", TestSupport.readDelta(dir, "TV_NAV_MODEL.yml", provider).get("FIELDS").getKeyValue("MODEL"));
        assertEquals("Production wells", TestSupport.readDelta(dir, "CTRL_OBJECT/WELL.yml", SOURCE_ROW).getPropertyValue("DESCRIPTION"));
    }

    @Test
    void groupsFollowTheSettingsOrderAndOnlySelectedGroupsWithDifferencesAreKept() {
        // The path is relative, so this reads the settings definition from the working directory.
        SortedMap<String, ConfigurationSettingBundle> settings = UtilityMethods.loadConfigSettingsDefinition(Paths.get("ConfigurationSettings.yml"));
        ConfigurationSettingRelationProvider relations = new ConfigurationSettingRelationProvider(settings);

        // The input has CTRL_OBJECT twice and also names a related table. The result holds each
        // group once, in settings order, and drops CTRL_OBJECT_ATTRIBUTE, which is a relation of
        // CTRL_OBJECT rather than a group.
        assertEquals(List.of("TV_NAV_MODEL", "CTRL_OBJECT", "CLASS_PROPERTY_CODES"), relations.getGroupSequenceInSelection(
                List.of("CLASS_PROPERTY_CODES", "CTRL_OBJECT_ATTRIBUTE", "CTRL_OBJECT", "TV_NAV_MODEL", "CTRL_OBJECT")));
        assertEquals(List.of(Pair.of("CTRL_OBJECT", "CTRL_OBJECT_ATTRIBUTE")), relations.getRelationsInGroup("CTRL_OBJECT"));
        // Only CTRL_OBJECT appears in both lists. CLASS_PROPERTY_CODES, found only in the first
        // list, and TV_NAV_MODEL, found only in the last, are both dropped.
        SortedMap<String, ConfigurationSettingBundle> selected = new SelectedConfigurationElementsProvider().processGroupsToInclude(
                List.of("CTRL_OBJECT", "CLASS_PROPERTY_CODES"), settings, List.of("CTRL_OBJECT", "TV_NAV_MODEL"));
        assertEquals(Set.of("OBJECTS"), selected.keySet());
        assertEquals(Set.of("CTRL_OBJECT"), selected.get("OBJECTS").getGroups().keySet());
        // The kept group carries no related entries in the result.
        assertTrue(selected.get("OBJECTS").getGroups().get("CTRL_OBJECT").getRelated().isEmpty());
    }

    @Test
    void aFailingReadIsACompareErrorWithItsCause(@TempDir Path dir) throws Exception {
        TestSupport.loadExample(dir);
        // Same user and database as the loaded example, but with the password "wrong", so reading
        // through it fails.
        Database database = new OracleDatabase("ECKERNEL_DEMO", "wrong", "localhost:1521/ECSOURCE");
        Schema schema = Schema.buildSchema("CONFIGSCHEMA", "VERSION");
        // A schema holding one table named like the group under comparison.
        schema.addTable(new Table("TV_NAV_MODEL"));

        // The executors are built inside the lambdas, so an exception thrown while constructing
        // them also counts for assertThrows.
        for (Executable compare : new Executable[] {() -> new ClassConfigurationCompareExecutor(database, database).execute(),
                () -> new ConfigurationSettingGroupCompareExecutor(database, database, schema, "TV_NAV_MODEL", null, List.of()).execute()}) {
            assertTrue(assertThrows(CompareException.class, compare).getCause() instanceof SQLException);
        }
    }

    private static List<String> create(Path dir, String dbObjects) throws Exception {
        TestSupport.loadExample(dir);
        return TestSupport.runCreation(dir, TestSupport.creationConfig(dir, dbObjects));
    }

    /**
     * Produces text such as "WELL MODIFIED [CLASS_ATTRIBUTE_CNFG DEPTH|WELL ADDED, …]", following
     * the maps' iteration order. Every related item must be a ConfigurationItemExtended, or the
     * cast throws.
     */
    private static String describe(Map<String, ConfigurationItemGroupExtended> delta) {
        List<String> groups = new ArrayList<>();
        delta.forEach((name, group) -> {
            List<String> rows = new ArrayList<>();
            group.getRelated().forEach((table, items) -> items.forEach(item -> rows.add(table + " " + item.getConfigurationItemKey()
                    + " " + ((ConfigurationItemExtended) item).getStatus())));
            groups.add(name + " " + group.getStatus() + " " + rows);
        });
        return groups.toString();
    }
}
