package com.ec.upgrade.ecconfig.model;

/**
 * A table or view named in ConfigurationSettings.yml: its key (the table or view name) and the
 * text shown for it.
 */
public class ConfigurationSetting {

    private String key;
    private String displayText;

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
}
