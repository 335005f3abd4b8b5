/*
 * Two constants, NOCONTRIBUTION and CONTRIBUTION, with no fields or methods.
 */
package com.ec.upgrade.batch.model;

public enum ProcessingState {
	NOCONTRIBUTION, CONTRIBUTION
}
