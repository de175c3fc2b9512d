package com.fr.general;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 报表运行环境: web应用的WEB-INF目录
 */
public class Env {
    private final String path;

    public Env(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public InputStream readBean(String name, String folder) throws FileNotFoundException {
        File file = new File(new File(path, folder), name);
        return file.isFile() ? new FileInputStream(file) : null;
    }
}
