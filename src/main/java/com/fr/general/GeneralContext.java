package com.fr.general;

import java.io.File;

public class GeneralContext {
    private static Env env;

    public static Env getEnvProvider() {
        return env;
    }

    public static void setEnvProvider(Env current) {
        env = current;
    }

    public static String getCurrentAppNameOfEnv() {
        return new File(env.getPath()).getParentFile().getName();
    }
}
