package com.fr.base;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getProviderInstance() {
        return INSTANCE;
    }

    // 与web.xml中的映射一致
    public String getServletMapping() {
        return "ReportServer";
    }

    public String getServerCharset() {
        return "UTF-8";
    }
}
