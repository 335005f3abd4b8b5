/*
 * Base of the bundle, group and related tree nodes, holding the key and display text they share;
 * both are plain mutable fields that start as null.
 */
package com.ec.upgrade.batch.model;

/**
 * A node of the configuration tree: its key and the text shown for it.
 */
public abstract class CMTConfigTreeModel {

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
