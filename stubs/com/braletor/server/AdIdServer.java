/*
 * Stand-in for the ad-id server, the maker's backend, which can't be had here. JDK only.
 * GET /adid?gameId=..&channelId=..&securityId=.. answers the game's id map for that channel from
 * stubs/ad_ids.properties as {"type": {"positionId": "channel ad id"}}, and 404 for a game or
 * channel it doesn't hold. Start: java stubs/com/braletor/server/AdIdServer.java [port] [data file]
 */
package com.braletor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class AdIdServer {
    public static final int DEFAULT_PORT = 18980;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/ad_ids.properties");
        start(port, data);
        System.out.println("ad-id server on http://localhost:" + port + "/adid, data " + data);
    }

    public static HttpServer start(int port, Path data) throws IOException {
        Properties ids = new Properties();
        try (Reader reader = Files.newBufferedReader(data)) {
            ids.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/adid", exchange -> answer(exchange, ids));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Properties ids) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String prefix = query.get("gameId") + "." + query.get("channelId") + ".";
        Map<String, Map<String, String>> map = new TreeMap<>();
        for (String key : ids.stringPropertyNames()) {
            String[] parts = key.split("\\.");
            if (parts.length == 4 && key.startsWith(prefix)) {
                map.computeIfAbsent(parts[2], t -> new TreeMap<>()).put(parts[3], ids.getProperty(key));
            }
        }
        StringBuilder body = new StringBuilder("{");
        map.forEach((type, positions) -> {
            body.append(body.length() > 1 ? "," : "").append(quote(type)).append(":{");
            int start = body.length();
            positions.forEach((position, id) -> body.append(body.length() > start ? "," : "")
                    .append(quote(position)).append(':').append(quote(id)));
            body.append('}');
        });
        byte[] bytes = body.append('}').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(map.isEmpty() ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
