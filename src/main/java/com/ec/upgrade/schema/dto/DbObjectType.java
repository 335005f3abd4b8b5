/*
 * Kinds of database object, with UNDEFINED for an entry whose kind has not been set.
 */
package com.ec.upgrade.schema.dto;

/**
 * The kind of database object a delta entry or a difference is about.
 */
public enum DbObjectType {
    TABLE,
    VIEW,
    PACKAGE,
    TRIGGER,
    USER_DECLARED,
    UNDEFINED
}
