/*
 * Serves the ah_image command: it writes a cached attachment's bytes to the response without a
 * session. With format=base64 it writes the Base64 text of the bytes. Otherwise it sends image/png
 * and, when isAdjust allows, redraws the image at the attachment's size on a white background
 * through changeImageLayout. An unknown attachment still produces a response, with an empty body.
 */
package com.fr.web.core.service;

import com.fr.base.Base64;
import com.fr.base.FRContext;
import com.fr.base.GraphHelper;
import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.general.ComparatorUtils;
import com.fr.stable.CoreGraphHelper;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AttachmentImageAction extends ActionNoSessionCMD{
	//不需要session的获取附件图片service
	
    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {

        String attachId = WebUtils.getHTTPRequestParameter(req, "id");

        if (attachId == null) {
            // Without an id nothing is written and no content type is set.
            return ;
        }
        
        byte[] imageData = null;    
        Attachment att = AttachmentSource.getAttachment(attachId);
        if(att != null){
        	imageData = att.getBytes();
        }

        if(imageData == null) {
            // An unknown id or an attachment without bytes becomes an empty array, so the write
            // below still runs and yields an empty body.
            imageData = new byte[0];
        }

        //base64
        String format = WebUtils.getHTTPRequestParameter(req, "format");
        if ("base64".equals(format)){
            // The Base64 text is sent as ISO-8859-1 bytes, and no content type is set on this
            // path.
            imageData = Base64.encode(imageData).getBytes("ISO-8859-1");

        } else {


            res.setContentType("image/png");

            // The image is redrawn only when the attachment exists, isAdjust is not "false" and
            // both stored dimensions are non-zero.
            if(isAdjust(req, att)) {
                imageData = changeImageLayout(imageData, att, req);
            }
        }



        OutputStream outputStream = res.getOutputStream();

        // Write and close failures are swallowed, so a client that disconnects causes no error
        // here.
        try {
            outputStream.write(imageData);
        } catch (Exception e) {
        }

        try {
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {

        }
    }

    /**
     * 是否需要调整，返回true，表示需要调整
     *
     * 1.没有属性就不调整
     * 2.parameter中带了isAdjust并且是false就不调整
     */
    private boolean isAdjust(HttpServletRequest req, Attachment attachment) {

        if (attachment == null) {
            return false;
        }

        String conform = WebUtils.getHTTPRequestParameter(req, "isAdjust");

        // Any value of isAdjust other than the exact string "false", including a missing one,
        // allows the adjustment.
        return !ComparatorUtils.equals(conform, "false") && attachment.getWidth() != 0 && attachment.getHeight() != 0;
    }

    @Override
    public String getCMD() {
        return "ah_image";
    }

    private  byte[] changeImageLayout(byte[] originalData, Attachment att, HttpServletRequest req) {

        try {

            String imageFilename = att.getFilename();
            // Takes the text after the last dot, so "photo.jpg" gives "jpg"; with no dot,
            // lastIndexOf returns -1 and the whole filename is used.
            String suffix = imageFilename.substring(imageFilename.lastIndexOf(".") + 1, imageFilename.length());

            if ("gif".equalsIgnoreCase(suffix)) {
                // GIF data is returned untouched and never redrawn.
                return originalData;
            }




            ByteArrayInputStream bais = new ByteArrayInputStream(originalData, 0, originalData.length);
            BufferedImage bufferedImg = ImageIO.read(bais);

            int width = att.getWidth();
            int height = att.getHeight();

            // Only the height can be overridden by the request; the width always comes from the
            // attachment. A non-numeric height throws and is caught below, so the original bytes
            // are returned.
            String height_param = WebUtils.getHTTPRequestParameter(req, "height");
            if(height_param !=null){
                 height = Integer.parseInt(height_param);
            }
            // The target image has no alpha channel, which is why a paint colour is set before
            // drawing.
            BufferedImage bi = CoreGraphHelper.createBufferedImage(width, height, BufferedImage.TYPE_INT_BGR);

            /**
             * 导出时透明色转化为白色。
             */
            //创建Graphics2D
            Graphics2D g2d = bi.createGraphics();
            g2d.setPaint(Color.WHITE);

            GraphHelper.paintImage(g2d, width, height, bufferedImg, 4, -1, 0, -1, -1, true);

            //按原格式输出图片数据
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encoded in the format named by the file suffix, even though the content type
            // above says PNG.
            ImageIO.write(bi, suffix, baos);

            return baos.toByteArray();

        } catch (Exception exp) {
            // Any failure is only logged, and the caller then receives the unchanged original
            // bytes.
            FRContext.getLogger().error(exp.getMessage());
        }
        return originalData;
    }

}
