/*
 * Callback that generators use to report the task they are starting.
 */
package com.ec.upgrade.diff;

/**
 * Receives the name of each task while a delta is generated.
 */
public interface DeltaGenerationProgressMonitor {

    void setTaskName(String taskName);
}
