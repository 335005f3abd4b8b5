/*
 * Three constants, UNDEFINED, PROCESS and DONOTPROCESS, with no fields or methods.
 */
package com.ec.upgrade.batch.model;

/**
 * Processing state 
 *
 */
public enum ProcessingStatus {
	UNDEFINED, PROCESS, DONOTPROCESS
}
