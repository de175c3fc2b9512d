/*
 * Handles the ah_upload command without a session. Each multipart part that carries a file name is
 * stored in AttachmentSource as an Attachment, with a new ID and the width and height taken from
 * the request. The response is a JSON array of {attach_id, filename} objects in the same order as
 * the parts, printed in the server charset.
 */
package com.fr.web.core.service;

import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import org.json.JSONArray;

import java.io.InputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

public class AttachmentUploadAction extends ActionNoSessionCMD {
    //不需要session的上传附件service

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // A missing width or height becomes 0, while a non-numeric value throws
        // NumberFormatException before any part is read.
        int width = toInt(WebUtils.getHTTPRequestParameter(req, "width"));
        int height = toInt(WebUtils.getHTTPRequestParameter(req, "height"));
        JSONArray result = new JSONArray();
        for (Part part : req.getParts()) {
            // Plain form fields have no submitted file name, so they are skipped and leave no
            // entry in the result.
            if (part.getSubmittedFileName() == null) {
                continue;
            }
            // The whole part is read into memory, and try-with-resources closes the stream even if
            // storing fails.
            try (InputStream in = part.getInputStream()) {
                Attachment att = new Attachment(new DefaultAttachmentIDCreator().createID(), part.getSubmittedFileName(), in.readAllBytes(), width, height);
                AttachmentSource.putAttachment(att);
                result.put(new JSONObject().put("attach_id", att.getID()).put("filename", att.getFilename()));
            }
        }
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(result);
        pw.flush();
        pw.close();
    }

    private static int toInt(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    @Override
    public String getCMD() {
        return "ah_upload";
    }
}
