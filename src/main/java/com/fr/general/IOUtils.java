package com.fr.general;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

public class IOUtils {
    /**
     * 类路径中的资源, 没有时为null
     */
    public static InputStream readResource(String path) {
        return IOUtils.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
    }

    public static String concatFiles(String[] paths, char separator) throws IOException {
        StringJoiner texts = new StringJoiner(String.valueOf(separator));
        for (String path : paths) {
            InputStream in = readResource(path);
            if (in != null) {
                try (in) {
                    texts.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        return texts.toString();
    }
}
