package com.ec.upgrade.batch.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group node of the configuration tree: its related tables in definition order.
 */
public class CMTConfigGroupTreeModel {

    private String key;

    private String displayText;

    private List<CMTConfigRelatedTreeModel> related = new ArrayList<>();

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

    public List<CMTConfigRelatedTreeModel> getRelated() {
        return related;
    }
}
