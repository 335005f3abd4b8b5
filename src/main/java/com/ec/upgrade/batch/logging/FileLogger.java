/*
 * Adapts the ILogger interface to a log4j Logger: each call picks the log4j method matching the
 * LogType and passes the message, and the throwable when given, straight through.
 */
package com.ec.upgrade.batch.logging;

import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;

import org.apache.log4j.Logger;

public class FileLogger<T> implements ILogger {

    private Logger logger = null;

    /**
     * The log4j logger is looked up by this class, so its configured level comes from the log4j
     * setup for that class.
     */
    public FileLogger(Class<T> clazz) {
        logger = Logger.getLogger(clazz);
    }

    @Override
    public void log(LogType type, String message) {
        // A type matching none of the six branches, null included, logs nothing; log4j may still
        // drop a message below the configured level.
        if (type == LogType.INFO) {
            logger.info(message);

        } else if (type == LogType.DEBUG) {
            logger.debug(message);

        } else if (type == LogType.TRACE) {
            logger.trace(message);

        } else if (type == LogType.WARN) {
            logger.warn(message);

        } else if (type == LogType.ERROR) {
            logger.error(message);

        } else if (type == LogType.FATAL) {
            logger.fatal(message);

        }
    }

    @Override
    public void log(LogType type, String message, Throwable ex) {
        if (type == LogType.INFO) {
            logger.info(message, ex);

        } else if (type == LogType.DEBUG) {
            logger.debug(message, ex);

        } else if (type == LogType.TRACE) {
            logger.trace(message, ex);

        } else if (type == LogType.WARN) {
            logger.warn(message, ex);

        } else if (type == LogType.ERROR) {
            logger.error(message, ex);

        } else if (type == LogType.FATAL) {
            logger.fatal(message, ex);

        }
    }
}
