package com.ec.upgrade.batch.model;

/**
 * A related table node of the configuration tree.
 */
public class CMTConfigRelatedTreeModel extends CMTConfigTreeModel {
}
