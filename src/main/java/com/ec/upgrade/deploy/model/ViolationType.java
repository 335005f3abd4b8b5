/*
 * TableViolationResult counts only MAJOR; configuration results count any grade but NONE.
 */
package com.ec.upgrade.deploy.model;

/**
 * Grade of a violation found when a delta is analysed against the target, from none to the most
 * serious.
 */
public enum ViolationType {
    NONE,
    WARN,
    MINOR,
    MAJOR
}
