/*
 * Holds a group node's related-table children; callers fill it through the live list that
 * getRelated returns, which starts empty.
 */
package com.ec.upgrade.batch.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group node of the configuration tree: its related tables in definition order.
 */
public class CMTConfigGroupTreeModel extends CMTConfigTreeModel {

    private List<CMTConfigRelatedTreeModel> related = new ArrayList<>();

    public List<CMTConfigRelatedTreeModel> getRelated() {
        return related;
    }
}
