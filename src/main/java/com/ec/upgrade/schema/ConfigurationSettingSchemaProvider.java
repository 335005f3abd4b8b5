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
import java.util.LinkedHashSet;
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
        try (PreparedStatement ps = database.getConnection()
                .prepareStatement("SELECT COLUMN_NAME FROM USER_TAB_COLUMNS WHERE TABLE_NAME = ? ORDER BY COLUMN_ID")) {
            for (String name : new LinkedHashSet<>(tablesOrViews)) {
                Table table = new Table(name);
                ps.setString(1, name);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        table.getColumns().add(new Column(rs.getString(1), null, null, null));
                    }
                }
                PrimaryKeyConstraint key = new PrimaryKeyConstraint();
                key.setColumns(new ArrayList<>(findSetting(name).getKeyColumns()));
                table.setPrimaryKeyConstraint(key);
                if (!table.getColumns().isEmpty()) {
                    schema.addTable(table);
                }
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
        return new ConfigurationSetting();
    }
}
