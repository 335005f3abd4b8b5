/*
 * Creates a logger for a class; LoggerFactory calls it at most once per logger it hands out.
 */
package com.ec.upgrade.logging;

public interface ILoggerFactory {

    <T> ILogger create(Class<T> clazz);
}
