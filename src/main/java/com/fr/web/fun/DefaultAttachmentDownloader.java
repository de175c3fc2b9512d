/*
 * Sends a stored attachment as a binary download named after its filename, through one shared
 * instance. When the ID is not found in AttachmentSource, it answers with a 404 error instead.
 */
package com.fr.web.fun;

import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.stable.fun.AttachmentDownloader;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 把附件按它的文件名下载
 */
public class DefaultAttachmentDownloader implements AttachmentDownloader {
    private static final DefaultAttachmentDownloader INSTANCE = new DefaultAttachmentDownloader();

    public static DefaultAttachmentDownloader getInstance() {
        return INSTANCE;
    }

    public void download(HttpServletRequest req, HttpServletResponse res, String id, String[] idParts) throws Exception {
        Attachment attachment = AttachmentSource.getAttachment(id);
        // A released or unknown ID ends here. The ah_release test relies on this: after release, a
        // download returns 404.
        if (attachment == null) {
            res.sendError(HttpServletResponse.SC_NOT_FOUND, "No attachment: " + id);
            return;
        }
        // The content type is always octet-stream, whatever the file is, so browsers save the file
        // instead of showing it.
        res.setContentType("application/octet-stream");
        res.setHeader("Content-Disposition", "attachment; filename=\"" + attachment.getFilename() + "\"");
        OutputStream os = res.getOutputStream();
        os.write(attachment.getBytes());
        // The stream is flushed but not closed here, so closing is left to the container.
        os.flush();
    }
}
