/*
 * The six message levels, declared from least to most severe.
 */
package com.ec.upgrade.logging;

public enum LogType {
    TRACE, DEBUG, INFO, WARN, ERROR, FATAL
}
