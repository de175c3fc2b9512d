package com.fr.plugin;

import com.fr.stable.fun.AttachmentDownloader;

import java.util.ServiceLoader;

/**
 * 插件提供的类, 通过ServiceLoader查找
 */
public class ExtraClassManager {
    private static final ExtraClassManager INSTANCE = new ExtraClassManager();

    public static ExtraClassManager getInstance() {
        return INSTANCE;
    }

    // 没有插件提供时为null
    public AttachmentDownloader getAttachmentDownLoader() {
        return ServiceLoader.load(AttachmentDownloader.class).findFirst().orElse(null);
    }
}
