/*
 * Wraps a database timeout, keeping the driver's message and the original exception as the cause.
 */
package com.ec.upgrade.exception;

/**
 * Raised when the database does not answer in time. Unchecked: the batch code catches it around
 * calls that may reach the database at any depth.
 */
public class TimeoutException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
