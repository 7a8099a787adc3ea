package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** Files served on this machine's loopback, for the tests whose screens fetch over HTTP. */
final class Loopback {

    /** Serves one body under each path on 127.0.0.1 and returns the started server. */
    static HttpServer serve(String contentType, byte[] body, String... paths) throws IOException {
        // Port 0 lets the system pick a free port, which callers read from the returned server's
        // address. The server is returned running, and stopping it is left to the caller.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String path : paths) {
            server.createContext(path, exchange -> {
                exchange.getResponseHeaders().add("Content-Type", contentType);
                // A 200 status with the exact body length, so the client reads a fixed-length
                // response.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
        return server;
    }
}
