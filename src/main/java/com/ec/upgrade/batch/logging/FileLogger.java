package com.ec.upgrade.batch.logging;

import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.LogType;

import org.apache.log4j.Logger;

/**
 * Adapts ILogger onto a log4j Logger named after the class given to the constructor.
 */
public class FileLogger<T> implements ILogger {

    private Logger file = null;

    public FileLogger(Class<T> clazz) {
        file = Logger.getLogger(clazz);
    }

    @Override
    public void log(LogType type, String message) {
        // A null type, or any level not listed below, logs nothing.
        if (type == LogType.INFO) {
            file.info(message);

        } else if (type == LogType.DEBUG) {
            file.debug(message);

        } else if (type == LogType.TRACE) {
            file.trace(message);

        } else if (type == LogType.WARN) {
            file.warn(message);

        } else if (type == LogType.ERROR) {
            file.error(message);

        } else if (type == LogType.FATAL) {
            file.fatal(message);

        }
    }

    @Override
    public void log(LogType type, String message, Throwable ex) {
        // Uses the same level mapping as the two-argument form and passes the throwable on to
        // log4j.
        if (type == LogType.INFO) {
            file.info(message, ex);

        } else if (type == LogType.DEBUG) {
            file.debug(message, ex);

        } else if (type == LogType.TRACE) {
            file.trace(message, ex);

        } else if (type == LogType.WARN) {
            file.warn(message, ex);

        } else if (type == LogType.ERROR) {
            file.error(message, ex);

        } else if (type == LogType.FATAL) {
            file.fatal(message, ex);

        }
    }
}
