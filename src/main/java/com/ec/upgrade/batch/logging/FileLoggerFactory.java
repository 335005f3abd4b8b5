package com.ec.upgrade.batch.logging;

import com.ec.upgrade.logging.ILogger;
import com.ec.upgrade.logging.ILoggerFactory;

public class FileLoggerFactory implements ILoggerFactory {

    @Override
    public <T> ILogger create(Class<T> clazz) {
        // Each call builds a new FileLogger bound to the given class.
        return new FileLogger<>(clazz);
    }

}
