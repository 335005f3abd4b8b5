package com.ec.upgrade.batch.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A bundle node of the configuration tree: its groups in definition order.
 */
public class CMTConfigBundleTreeModel {

    private String key;

    private String displayText;

    private List<CMTConfigGroupTreeModel> groups = new ArrayList<>();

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

    public List<CMTConfigGroupTreeModel> getGroups() {
        return groups;
    }
}
