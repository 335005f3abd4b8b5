/*
 * Holds a bundle node's group children; callers fill it by adding to the live list that getGroups
 * returns, which starts empty.
 */
package com.ec.upgrade.batch.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A bundle node of the configuration tree: its groups in definition order.
 */
public class CMTConfigBundleTreeModel extends CMTConfigTreeModel {

    private List<CMTConfigGroupTreeModel> groups = new ArrayList<>();

    public List<CMTConfigGroupTreeModel> getGroups() {
        return groups;
    }
}
