/*
 * Describes one configured table or view by name, label and key column list.
 * ConfigurationSettingSchemaProvider turns the key column list into the table's primary key.
 */
package com.ec.upgrade.ecconfig.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A table or view named in ConfigurationSettings.yml: its key (the table or view name), the text
 * shown for it and the columns that identify one of its rows.
 */
public class ConfigurationSetting {

    private String key;
    private String displayText;
    /**
     * Starts empty, so a setting created without key columns yields an empty key list.
     */
    private List<String> keyColumns = new ArrayList<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public List<String> getKeyColumns() {
        return keyColumns;
    }

    public void setKeyColumns(List<String> keyColumns) {
        this.keyColumns = keyColumns;
    }
}
