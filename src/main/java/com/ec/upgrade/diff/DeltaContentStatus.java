/*
 * Every generator's generate returns one of these; NO means nothing was written.
 */
package com.ec.upgrade.diff;

/**
 * Tells whether a generator wrote any content into the delta.
 */
public enum DeltaContentStatus {
    YES,
    NO
}
