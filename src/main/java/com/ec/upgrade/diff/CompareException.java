/*
 * A checked wrapper thrown by ClassConfigurationCompareExecutor.execute; it always carries a
 * message and a cause.
 */
package com.ec.upgrade.diff;

/**
 * Raised when comparing source and target fails. The cause is kept, so callers can tell a lost
 * connection (a timeout or a recoverable SQL error) from other failures.
 */
public class CompareException extends Exception {

    private static final long serialVersionUID = 1L;

    public CompareException(String message, Throwable cause) {
        super(message, cause);
    }
}
