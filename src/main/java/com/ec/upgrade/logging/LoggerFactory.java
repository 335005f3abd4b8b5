/*
 * Keeps the classes that log apart from the logging backend. getLogger returns a forwarding
 * wrapper, and setFactory installs the backend factory that the wrappers consult.
 */
package com.ec.upgrade.logging;

/**
 * Hands out loggers that write through the factory installed by setFactory. A logger asks for its
 * delegate at its first message, so loggers made before setFactory still reach the installed
 * factory. Until a factory is installed, messages are dropped.
 */
public final class LoggerFactory {

    /**
     * Volatile, so a factory installed on one thread is seen by loggers used on other threads.
     */
    private static volatile ILoggerFactory factory = null;

    private LoggerFactory() {
    }

    public static void setFactory(ILoggerFactory loggerFactory) {
        factory = loggerFactory;
    }

    public static <T> ILogger getLogger(final Class<T> clazz) {
        return new ILogger() {

            private ILogger delegate = null;

            private ILogger delegate() {
                // Once created, the delegate is kept. A logger that has already logged keeps
                // writing to the first factory even after setFactory installs another.
                if (delegate == null && factory != null) {
                    delegate = factory.create(clazz);
                }
                return delegate;
            }

            @Override
            public void log(LogType type, String message) {
                if (delegate() != null) {
                    delegate.log(type, message);
                }
            }

            @Override
            public void log(LogType type, String message, Throwable ex) {
                if (delegate() != null) {
                    delegate.log(type, message, ex);
                }
            }
        };
    }
}
