package com.fr.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存中的附件
 */
public class AttachmentSource {
    private static final Map<String, Attachment> ATTACHMENTS = new ConcurrentHashMap<>();

    public static void putAttachment(Attachment attachment) {
        ATTACHMENTS.put(attachment.getID(), attachment);
    }

    public static Attachment getAttachment(String id) {
        return ATTACHMENTS.get(id);
    }

    public static void removeAttachment(String id) {
        ATTACHMENTS.remove(id);
    }
}
