/*
 * Names the four states compare can give a group or row: ADDED means present only in the source,
 * DELETED present only in the target.
 */
package com.ec.upgrade.ecconfig.model;

/**
 * Status of a configuration row or group in a delta. UNDEFINED is the status of an item that was
 * not marked, such as a group whose own row is unchanged while some related rows changed.
 */
public enum ConfigurationItemStatus {
    ADDED,
    DELETED,
    MODIFIED,
    UNDEFINED
}
