package com.fr.stable;

import java.awt.image.BufferedImage;

public class CoreGraphHelper {
    public static BufferedImage createBufferedImage(int width, int height, int imageType) {
        return new BufferedImage(width, height, imageType);
    }
}
