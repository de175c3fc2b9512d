package com.fr.base;

public class IconManager {
    // 图标在类加载时读入
    private static final long LAST_MODIFIED = System.currentTimeMillis();

    public static long getLastModified() {
        return LAST_MODIFIED;
    }
}
