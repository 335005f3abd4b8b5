/*
 * Holds a schema's tables in a map keyed by table name. The map is a TreeMap unless setTables
 * replaces it, so tables iterate in name order and each name holds one table. Every query method
 * treats a null map as empty, and addTable recreates the map.
 */
package com.ec.upgrade.schema.model;

import java.util.Map;
import java.util.TreeMap;

/**
 * The tables of a database, or of the part of it that was read, keyed by table name.
 */
public class Schema {

    private String name;

    private String version;

    private Map<String, Table> tables = new TreeMap<>();

    public Schema() {
    }

    /**
     * build in DatabaseSchemaProvider uses the no-argument constructor, leaving the name and
     * version null.
     */
    public Schema(String name, String version) {
        this.name = name;
        this.version = version;
    }

    /**
     * An empty schema with the given name and version; tables are added later.
     */
    public static Schema buildSchema(String name, String version) {
        return new Schema(name, version);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The map itself, so changes made through it change the schema.
     */
    public Map<String, Table> getTables() {
        return tables;
    }

    public void setTables(Map<String, Table> tables) {
        this.tables = tables;
    }

    public boolean hasTables() {
        return tables != null && !tables.isEmpty();
    }

    public boolean hasTable(String tableName) {
        return tables != null && tables.containsKey(tableName);
    }

    /**
     * Returns null when the schema has no table of that name.
     */
    public Table findTableBy(String tableName) {
        return tables == null ? null : tables.get(tableName);
    }

    /**
     * Adds the table under its name, replacing a table of the same name.
     */
    public void addTable(Table table) {
        // setTables may have left the map null; a new TreeMap restores name order.
        if (tables == null) {
            tables = new TreeMap<>();
        }
        // The entry is keyed by the table's name at the time of adding; renaming the table later
        // does not move its entry.
        tables.put(table.getName(), table);
    }
}
