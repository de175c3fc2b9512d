package com.fr.base;

import com.fr.general.Env;
import com.fr.general.GeneralContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FRContext {
    private static final FRLogger LOGGER = new FRLogger();

    public static FRLogger getLogger() {
        return LOGGER;
    }

    public static Env getCurrentEnv() {
        return GeneralContext.getEnvProvider();
    }

    public static class FRLogger {
        private final Logger logger = Logger.getLogger("com.fr");

        public void error(String message) {
            logger.severe(message);
        }

        public void error(String message, Throwable e) {
            logger.log(Level.SEVERE, message, e);
        }
    }
}
