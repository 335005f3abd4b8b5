/*
 * Checked exception for delta writing that always carries the underlying cause.
 */
package com.ec.upgrade.diff;

/**
 * Raised when writing the content of a delta package fails.
 */
public class DeltaContentGenerationException extends Exception {

    private static final long serialVersionUID = 1L;

    public DeltaContentGenerationException(String message, Throwable cause) {
        super(message, cause);
    }
}
