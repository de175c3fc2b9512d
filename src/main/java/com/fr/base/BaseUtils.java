package com.fr.base;

public class BaseUtils {
    /**
     * json文本, 非ASCII字符写成\\uXXXX
     */
    public static String jsonEncode(Object json) {
        StringBuilder sb = new StringBuilder();
        for (char c : String.valueOf(json).toCharArray()) {
            sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }
}
