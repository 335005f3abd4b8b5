/*
 * Logging contract: a message at a level, optionally with an exception.
 */
package com.ec.upgrade.logging;

public interface ILogger {

    void log(LogType type, String message);

    void log(LogType type, String message, Throwable ex);
}
