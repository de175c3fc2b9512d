/*
 * Serves the ah_release command: it removes the attachment named by the id parameter from
 * AttachmentSource and writes no response body.
 */
package com.fr.web.core.service;

import com.fr.cache.AttachmentSource;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AttachmentReleaseAction extends ActionNoSessionCMD{
	//不需要session的释放附件图片的service
	
    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String attachId = WebUtils.getHTTPRequestParameter(req, "id");
        // A missing id is ignored quietly, with no error status.
        if (attachId != null) {
            AttachmentSource.removeAttachment(attachId);
        }
    }

    @Override
    public String getCMD() {
        return "ah_release";
    }
}
