package com.ec.upgrade.batch.model;

public class CMTConfigBundleTreeModel {
}
