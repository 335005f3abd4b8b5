/*
 * Difference states of a delta entry; UNDEFINED is the starting value of every DTO status.
 */
package com.ec.upgrade.schema.model;

/**
 * How an object of the data model, or a part of it, differs between source and target.
 */
public enum DataModelStatus {
    ADDED,
    DELETED,
    MODIFIED,
    UNDEFINED
}
