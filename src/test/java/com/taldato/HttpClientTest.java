package com.taldato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class HttpClientTest {
    @Test
    public void fetchGivesTheBodyAndThrowsOnAnErrorStatus() throws Exception {
        byte[] body = "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/status");
            // A length of -1 tells the server the response has no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertArrayEquals(body, HttpClient.fetch(base + "/status"));
            assertThrows(IOException.class, () -> HttpClient.fetch(base + "/missing"));
            // A string with no scheme makes the URL constructor fail with MalformedURLException,
            // which is an IOException.
            assertThrows(IOException.class, () -> HttpClient.fetch("no address"));
        } finally {
            // Stops at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
