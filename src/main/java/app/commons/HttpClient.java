/*
 * Sends one HTTP request with an optional UTF-8 JSON body and returns the response body decoded as
 * UTF-8. request does the work, and requestSecure only checks that the URL scheme is https before
 * delegating to it.
 */
package app.commons;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Minimal HTTP client returning the response body. A failed connection or an error status throws.
 */
public class HttpClient {

    public static String request(String url, String method, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A null body opens no output stream, so such requests carry no Content-Type header.
            if (body != null) {
                // The callers send JSON bodies.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Any status of 400 or more throws instead of returning a body, so a 404 becomes "HTTP
            // 404 from <url>"; lower statuses go on to read the input stream.
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            // This runs on both return and throw, so the connection is released even when the
            // status check or the read fails.
            connection.disconnect();
        }
    }

    public static String requestSecure(String url, String method, String body) throws IOException {
        // The scheme is compared case-insensitively, so "HTTPS" passes; a malformed URL throws
        // MalformedURLException, which is an IOException, before any connection is made.
        if (!"https".equalsIgnoreCase(new URL(url).getProtocol())) {
            throw new IOException("Not an https URL: " + url);
        }
        return request(url, method, body);
    }
}
