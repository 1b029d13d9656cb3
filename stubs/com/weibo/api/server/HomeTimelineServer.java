/*
 * Stand-in for the Weibo public API server: a local HTTP server that answers GET
 * statuses/home_timeline.json with {"statuses":[...]} from a JSON file of statuses handed at its
 * start, sliced by count and page. A request without access_token gets an error answer.
 */
package com.weibo.api.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class HomeTimelineServer {

    private final JSONArray mStatuses;

    private final HttpServer mServer;

    public HomeTimelineServer(File statusesJson) throws IOException, JSONException {
        mStatuses = new JSONArray(new String(Files.readAllBytes(statusesJson.toPath()), StandardCharsets.UTF_8));
        // Plain HTTP on loopback, on a port the system picks, where the Weibo API uses HTTPS.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/statuses/home_timeline.json", this::homeTimeline);
    }

    /** Starts the server; returns the address to give WeiboAPI.SERVER_PROPERTY. */
    public String start() {
        mServer.start();
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void homeTimeline(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int code = 200;
        String body;
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                code = 405;
                body = new JSONObject().put("error", "GET only").toString();
            } else if (params.get("access_token") == null || params.get("access_token").isEmpty()) {
                code = 403;
                body = new JSONObject().put("error", "access_token missing").toString();
            } else {
                // Only count and page pick the slice; since_id, max_id and the other filters of
                // the Weibo API are ignored.
                int count = Integer.parseInt(params.getOrDefault("count", "20"));
                int page = Integer.parseInt(params.getOrDefault("page", "1"));
                JSONArray slice = new JSONArray();
                for (int i = (page - 1) * count; i >= 0 && i < page * count && i < mStatuses.length(); i++) {
                    slice.put(mStatuses.get(i));
                }
                body = new JSONObject().put("statuses", slice).toString();
            }
        } catch (JSONException | NumberFormatException e) {
            code = 400;
            body = "{\"error\":\"bad request\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
