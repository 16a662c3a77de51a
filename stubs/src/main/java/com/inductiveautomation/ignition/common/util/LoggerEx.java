// Stand-in for the Ignition SDK: a logger that writes through java.util.logging.
package com.inductiveautomation.ignition.common.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerEx {
    private final Logger logger;

    private LoggerEx(Logger logger) {
        this.logger = logger;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void info(String message) {
        logger.info(message);
    }

    public void warn(String message) {
        logger.warning(message);
    }

    public void error(String message) {
        logger.severe(message);
    }

    public void error(String message, Throwable error) {
        logger.log(Level.SEVERE, message, error);
    }

    public static class Builder {
        public LoggerEx build(String name) {
            return new LoggerEx(Logger.getLogger(name));
        }
    }
}
