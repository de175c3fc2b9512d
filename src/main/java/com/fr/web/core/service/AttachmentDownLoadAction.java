/*
 * Serves the ah_download command: it reads the attachment id from the request and hands the
 * download to a plugin-supplied AttachmentDownloader, or to the default one when no plugin
 * provides it.
 */
package com.fr.web.core.service;

import com.fr.plugin.ExtraClassManager;
import com.fr.stable.fun.AttachmentDownloader;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.fun.DefaultAttachmentDownloader;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AttachmentDownLoadAction extends ActionNoSessionCMD{
    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res)
        throws Exception {
        String downloadId = WebUtils.getHTTPRequestParameter(req, "id");
        if (downloadId == null) {
            // A missing id is answered with 404 before any downloader is looked up.
            res.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // The id is split on dots and passed along with the whole id, so "abc.png" gives ["abc",
        // "png"].
        String[] split = downloadId.split("\\.");
        AttachmentDownloader attachmentDownLoad = ExtraClassManager.getInstance().getAttachmentDownLoader();
        if(attachmentDownLoad == null){
            // Used only when no plugin has registered its own downloader.
            attachmentDownLoad = DefaultAttachmentDownloader.getInstance();
        }
        attachmentDownLoad.download(req, res, downloadId, split);
    }

    @Override
    public String getCMD() {
        return "ah_download";
    }
}
