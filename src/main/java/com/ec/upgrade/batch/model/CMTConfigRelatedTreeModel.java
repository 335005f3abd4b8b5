package com.ec.upgrade.batch.model;

/**
 * A related table node of the configuration tree.
 */
public class CMTConfigRelatedTreeModel {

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
