package com.fr.stable.fun;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 附件下载, 插件可以提供自己的实现
 */
public interface AttachmentDownloader {
    void download(HttpServletRequest req, HttpServletResponse res, String id, String[] idParts) throws Exception;
}
