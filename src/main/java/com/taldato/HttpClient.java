package com.taldato;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests.
 */
class HttpClient {
    /**
     * Returns the body of the response. A malformed URL or an error status throws IOException.
     */
    static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode sends the request, so a failed connection throws IOException here.
            int status = connection.getResponseCode();
            // Every status from 400 up throws, so callers never receive an error body.
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream body = connection.getInputStream()) {
                return body.readAllBytes();
            }
        } finally {
            // This runs on every path, including the thrown error status.
            connection.disconnect();
        }
    }
}
