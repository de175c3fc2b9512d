package com.fr.cache;

/**
 * 上传的附件, width和height是显示大小, 没给时为0
 */
public class Attachment {
    private final String id;
    private final String filename;
    private final byte[] bytes;
    private final int width;
    private final int height;

    public Attachment(String id, String filename, byte[] bytes, int width, int height) {
        this.id = id;
        this.filename = filename;
        this.bytes = bytes;
        this.width = width;
        this.height = height;
    }

    public String getID() {
        return id;
    }

    public String getFilename() {
        return filename;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
