/*
 * Builds a Schema of configured tables from the database's own data dictionary. build first makes
 * an empty Table per requested name and fills in columns from one USER_TAB_COLUMNS query. It then
 * gives each table a primary key taken from the matching configuration setting, and adds the
 * tables that found columns. findSetting searches the bundles in map order for that setting.
 */
package com.ec.upgrade.schema;

import com.ec.upgrade.ecconfig.model.ConfigurationSetting;
import com.ec.upgrade.ecconfig.model.ConfigurationSettingBundle;
import com.ec.upgrade.exception.TimeoutException;
import com.ec.upgrade.infrastructure.Database;
import com.ec.upgrade.schema.model.Column;
import com.ec.upgrade.schema.model.PrimaryKeyConstraint;
import com.ec.upgrade.schema.model.Schema;
import com.ec.upgrade.schema.model.Table;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads from the database the tables and views behind the configuration groups that the
 * configuration settings name.
 */
public class ConfigurationSettingSchemaProvider {

    private final Database database;

    private final Map<String, ConfigurationSettingBundle> configuration;

    public ConfigurationSettingSchemaProvider(Database database, Map<String, ConfigurationSettingBundle> configuration) {
        this.database = database;
        this.configuration = configuration;
    }

    /**
     * The named tables or views, read as tables with their columns and keys. The key of each is
     * made of the key columns that the configuration settings give it; names the database does
     * not have are left out.
     */
    public Schema build(List<String> tablesOrViews) throws SQLException, TimeoutException {
        Schema schema = Schema.buildSchema("CONFIGSCHEMA", "VERSION");
        Map<String, Table> tables = new LinkedHashMap<>();
        for (String name : tablesOrViews) {
            // putIfAbsent drops repeated names. Names are later matched exactly as the dictionary
            // reports them, case included.
            tables.putIfAbsent(name, new Table(name));
        }
        // One query reads every column of the account's tables and views. Rows of tables that were
        // not requested are skipped, and ordering by COLUMN_ID keeps each table's columns in
        // database order.
        try (PreparedStatement ps = database.getConnection()
                .prepareStatement("SELECT TABLE_NAME, COLUMN_NAME FROM USER_TAB_COLUMNS ORDER BY TABLE_NAME, COLUMN_ID");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Table table = tables.get(rs.getString(1));
                if (table != null) {
                    table.getColumns().add(new Column(rs.getString(2), null, null, null));
                }
            }
        }
        for (Table table : tables.values()) {
            PrimaryKeyConstraint key = new PrimaryKeyConstraint();
            // The key columns are copied into a new list, so changes to the key do not reach the
            // setting. A table with no setting gets an empty key.
            key.setColumns(new ArrayList<>(findSetting(table.getName()).getKeyColumns()));
            table.setPrimaryKeyConstraint(key);
            if (!table.getColumns().isEmpty()) {
                schema.addTable(table);
            }
        }
        return schema;
    }

    private ConfigurationSetting findSetting(String name) {
        for (ConfigurationSettingBundle bundle : configuration.values()) {
            ConfigurationSetting setting = bundle.findByKey(name);
            if (setting != null) {
                return setting;
            }
        }
        // An empty setting answers for no match, so the caller needs no null check and gets an
        // empty key column list.
        return new ConfigurationSetting();
    }
}
