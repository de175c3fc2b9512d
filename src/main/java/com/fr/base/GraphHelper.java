package com.fr.base;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

public class GraphHelper {
    /**
     * 用当前画笔填满区域, 再把图片拉伸画到width x height(只有layout 4, 拉伸)
     */
    public static void paintImage(Graphics2D g, int width, int height, Image image, int layout,
                                  int hAlign, int vAlign, int imageWidth, int imageHeight, boolean antialias) {
        g.fillRect(0, 0, width, height);
        if (antialias) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        }
        g.drawImage(image, 0, 0, width, height, null);
    }
}
