package com.fr.general.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

/**
 * 以表单参数POST到url
 */
public class HttpClient {
    private final HttpURLConnection connection;

    public HttpClient(String url, HashMap params) throws IOException {
        StringJoiner form = new StringJoiner("&");
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            form.add(URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8) + "="
                    + URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = connection.getOutputStream()) {
            os.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    public String getResponseText() throws IOException {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public void release() {
        connection.disconnect();
    }
}
