package com.ec.upgrade.batch.util;

/**
 * This is an enum which defines the possible statuses that a job of this 
 * application can end in.
 */
public enum Status {
    /** The job, query or process was cancelled. */
	CANCEL_STATUS, 
    /** The job, query or process completed successfully. */
	OK_STATUS
}
